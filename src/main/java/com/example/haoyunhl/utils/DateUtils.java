/*
 * Gets today's date, and converts or compares yyyy-MM-dd strings.
 */
package com.example.haoyunhl.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /** 今天, "yyyy-MM-dd" */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** "yyyy-MM-dd" -> "yyyy年MM月dd日" */
    public static String formatChineseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy年MM月dd日").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            // Unparseable input comes back unchanged.
            return date;
        }
    }

    /** 选择的日期("yyyy-MM-dd")是否在今天之前 */
    public static boolean CompareDate(String date) {
        // Plain string comparison works because both sides are zero-padded yyyy-MM-dd, so
        // character order equals date order; today itself returns false.
        return date.compareTo(getCurrentDate()) < 0;
    }
}
