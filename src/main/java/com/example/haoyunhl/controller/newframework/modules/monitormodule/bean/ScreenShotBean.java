/*
 * Holds a screenshot's id, ship id, ship name, file name and thumbnail name. id and ship_id have
 * setters only, so only the three names can be read back.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule.bean;

public class ScreenShotBean {
	private String id;
	private String ship_id;
	private String ship_name;
	private String file_name;
	private String thumb_name;

	public void setId(String id) {
		this.id = id;
	}

	public void setShip_id(String ship_id) {
		this.ship_id = ship_id;
	}

	public String getShip_name() {
		return ship_name;
	}

	public void setShip_name(String ship_name) {
		this.ship_name = ship_name;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getThumb_name() {
		return thumb_name;
	}

	public void setThumb_name(String thumb_name) {
		this.thumb_name = thumb_name;
	}
}
