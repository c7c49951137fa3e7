/*
 * Static checks for blank text, mobile numbers and ID numbers. The number checks return false for
 * null, while IsEmpty treats null and whitespace-only text as empty.
 */
package com.example.haoyunhl.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringHelper {

    public static boolean IsEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 手机号: 1开头的11位数字
     */
    public static boolean isMobileNO(String mobile) {
        // Exactly 11 digits, and the second digit must be 3 to 9: 13812345678 passes, while
        // 12345678901 fails.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isMobile(String mobile) {
        return isMobileNO(mobile);
    }

    /**
     * 身份证号: 15位数字, 或17位数字加一位数字或X
     */
    public static boolean isIdentity(String id) {
        // In the 18-character form only the last character may be X or x; no checksum or date is
        // checked.
        return id != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", id);
    }
}
