/*
 * Reads the per-ship login id stored under mloginid plus the ship id, returning 0 when none is
 * stored.
 */
package com.example.haoyunhl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 缓存的数据: 船舶监控设备的登录id
 */
public class CacheData {

    public long getmloginid(Context context, String shipId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong("mloginid" + shipId, 0);
    }
}
