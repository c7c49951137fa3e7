/*
 * Checks that formatChineseDate turns "2024-03-05" into its 年月日 form. It also checks that
 * CompareDate is true for yesterday's date but false for today's date as given by getCurrentDate.
 */
package com.example.haoyunhl.utils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DateUtilsTest {

    @Test
    public void formatsInChineseAndRefusesDaysBeforeToday() {
        assertEquals("2024年03月05日", DateUtils.formatChineseDate("2024-03-05"));
        // Yesterday is now minus 86400000 ms (24 hours), formatted as yyyy-MM-dd in the default
        // time zone.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        assertTrue(DateUtils.CompareDate(yesterday));
        assertFalse(DateUtils.CompareDate(DateUtils.getCurrentDate()));
    }
}
