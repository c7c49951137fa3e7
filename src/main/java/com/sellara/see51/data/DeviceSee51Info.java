/*
 * Holds one device's registration record as plain fields. The id is fixed by the constructor and
 * has no setter, while the other fields are filled in later through setters. Only the id, group,
 * data URL and status can be read back. Being Serializable, a whole instance can be put into an
 * Intent or Bundle.
 */
package com.sellara.see51.data;

import java.io.Serializable;

/**
 * 平台(see51)上登记的设备信息
 */
public class DeviceSee51Info implements Serializable {
	private String diviceID;
	private String deviceName;
	private String hwVersion;
	private String swVersion;
	/**
	 * Stays 0 until setType is called, as status does.
	 */
	private int type;
	private String groupid;
	private String remark2;
	private String dataURL;
	private String simid;
	private int status;

	public DeviceSee51Info(String id) {
		this.diviceID = id;
	}

	public String getDiviceID() {
		return diviceID;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setHwVersion(String hwVersion) {
		this.hwVersion = hwVersion;
	}

	public void setSwVersion(String swVersion) {
		this.swVersion = swVersion;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public String getDataURL() {
		return dataURL;
	}

	public void setDataURL(String dataURL) {
		this.dataURL = dataURL;
	}

	public void setSimid(String simid) {
		this.simid = simid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
