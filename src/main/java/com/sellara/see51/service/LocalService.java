/*
 * Keeps the device list passed to init and empties it on release; release before init does
 * nothing.
 */
package com.sellara.see51.service;

import com.sellara.see51.data.DeviceList;

/**
 * 局域网设备: 保存局域网内发现的设备列表
 */
public class LocalService {
	private DeviceList localList;

	public void init(DeviceList localList) {
		this.localList = localList;
	}

	public void release() {
		if (localList != null) {
			localList.Cleardata();
		}
	}
}
