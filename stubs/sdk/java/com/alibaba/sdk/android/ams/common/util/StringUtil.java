// Stand-in for the Alibaba SDK's StringUtil: tells whether a string is null or empty.
package com.alibaba.sdk.android.ams.common.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
