/*
 * Stores string settings in the private "config" preferences file. saveString writes with apply,
 * so a later getString sees the value at once while the disk write finishes in the background.
 * getString returns defValue when the key is absent.
 */
package com.example.haoyunhl.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的存取（如是否已同意协议并完成首次启动）
 */
public class SharedPreferencesUtils {
    private static final String NAME = "config";
    // 首次启动已完成时为"1"
    public static final String isFirstLaunch = "isFirstLaunch";

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }
}
