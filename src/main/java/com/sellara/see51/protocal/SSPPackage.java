/*
 * Holds an SSP command as an integer code with named string parameters; PTZ_CMD holds command
 * names as strings.
 */
package com.sellara.see51.protocal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发给设备的SSP命令包
 */
public class SSPPackage {
	public interface PTZ_CMD {
		String SET_RFID_CLIENT_SOS_REQ = "SET_RFID_CLIENT_SOS_REQ";
	}

	private int command;
	/**
	 * Keeps insertion order; adding an existing key replaces its value.
	 */
	private Map<String, String> params = new LinkedHashMap<String, String>();

	public SSPPackage(int command) {
		this.command = command;
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}
}
