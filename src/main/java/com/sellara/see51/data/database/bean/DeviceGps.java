package com.sellara.see51.data.database.bean;

/**
 * 设备的一条GPS记录
 */
public class DeviceGps {
}
