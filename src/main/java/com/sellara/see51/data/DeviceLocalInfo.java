/*
 * Serializable holder of a camera serial, device IP and Wi-Fi IP, exposed through getters only.
 */
package com.sellara.see51.data;

import java.io.Serializable;

/**
 * 局域网内搜索到的设备信息
 */
public class DeviceLocalInfo implements Serializable {
	private String camSerial;
	private String deviceIP;
	private String wiFiIP;

	public String getCamSerial() {
		return camSerial;
	}

	public String getDeviceIP() {
		return deviceIP;
	}

	public String getWiFiIP() {
		return wiFiIP;
	}
}
