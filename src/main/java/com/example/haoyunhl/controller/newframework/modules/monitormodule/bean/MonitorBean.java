/*
 * Holds a device's hid, name, dataserver, username and password as strings, with plain getters and
 * setters.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule.bean;

public class MonitorBean {
	private String hid;
	private String name;
	private String dataserver;
	private String username;
	/**
	 * Stored and returned exactly as given; nothing here masks or encodes it.
	 */
	private String password;

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDataserver() {
		return dataserver;
	}

	public void setDataserver(String dataserver) {
		this.dataserver = dataserver;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
