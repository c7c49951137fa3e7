/*
 * Holds the start port, end port, start time and end time of one entry as strings, with a getter
 * and setter for each field.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule.bean;

public class BaogaoListBean {
	/**
	 * Values are kept exactly as set; nothing here parses times or validates ports.
	 */
	private String start_port;
	private String end_port;
	private String start_time;
	private String end_time;

	public String getStart_port() {
		return start_port;
	}

	public void setStart_port(String start_port) {
		this.start_port = start_port;
	}

	public String getEnd_port() {
		return end_port;
	}

	public void setEnd_port(String end_port) {
		this.end_port = end_port;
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

}
