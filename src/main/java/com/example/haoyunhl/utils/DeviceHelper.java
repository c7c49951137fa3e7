/*
 * Returns the manufacturer, model and Android release joined by spaces.
 */
package com.example.haoyunhl.utils;

import android.os.Build;

/**
 * 设备信息, 用作日志的渠道
 */
public class DeviceHelper {

    public static String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
