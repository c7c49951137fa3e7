/*
 * Formats a double with String.valueOf and drops a fractional part that is "0" or "00". So 10.0
 * becomes "10" and 10.1 stays "10.1".
 */
package com.example.haoyunhl.utils;

import android.util.Log;

public class ObjectToString {
    public static String doubleToString(double num) {
        // 使用String.valueOf()来将double转换为String
        String str = String.valueOf(num);
        // 判断num是整数/小数,如果是整数则将.以及后面的0去掉,num = 10.0
        // 要求转换后num的值为10
        // 注意:如果num = 10.1要求转换后num的值不变
        Log.e("测试字符串", str);
        // 查找“.”存在的位置，返回值大于0说明有小数点
        int pos = str.indexOf(".");
        if (pos > 0) {
            // 截取小数点后的字符串
            String decimalStr = str.substring(pos + 1);
            Log.e("点号后面", decimalStr);
            // Exponent forms keep their suffix: for 1.0E10 the part after "." is "0E10", so the
            // text is left unchanged.
            if (decimalStr.equals("0") || decimalStr.equals("00")) {
                // 说明是整数
                str = str.substring(0, pos).toString();
            }
        }
        return str;
    }
}
