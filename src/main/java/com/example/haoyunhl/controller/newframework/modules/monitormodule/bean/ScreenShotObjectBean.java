/*
 * Holds one group of screenshots: a creation time string and the list of ScreenShotBean entries,
 * set and read through plain getters and setters.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule.bean;

import java.util.List;

public class ScreenShotObjectBean {
	private String create_time;
	private List<ScreenShotBean> piclist;

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public List<ScreenShotBean> getPiclist() {
		return piclist;
	}

	public void setPiclist(List<ScreenShotBean> piclist) {
		this.piclist = piclist;
	}
	
	
	
	
	
	
}
