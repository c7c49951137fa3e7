/*
 * Holds an event's id, creation time, description and url as strings. id has a setter but no
 * getter, so it can be written but not read back through this class.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule.bean;

public class HomeEventBean {
	private String id;
	private String create_time;
	private String desc;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
