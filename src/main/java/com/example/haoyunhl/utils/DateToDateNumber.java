/*
 * Divides milliseconds by 1000 and drops the fraction, so 1500 ms gives 1.
 */
package com.example.haoyunhl.utils;

/**
 * 当前时间, 与服务器的时间戳(秒)比较
 */
public class DateToDateNumber {

    public static long getDateNumber() {
        return System.currentTimeMillis() / 1000;
    }
}
