/*
 * Holds one recorded video's url, creation, start and end times and v_long as strings, with a
 * getter and setter for each field and no checks.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule.bean;

public class HistoryVideoBean {
	private String url;
	private String create_time;
	private String start_time;
	private String end_time;
	/**
	 * v_long stays a string; nothing here converts it to a number.
	 */
	private String v_long;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getV_long() {
		return v_long;
	}

	public void setV_long(String v_long) {
		this.v_long = v_long;
	}

}
