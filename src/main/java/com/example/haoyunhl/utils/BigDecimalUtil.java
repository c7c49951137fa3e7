/*
 * Multiplies and subtracts doubles through BigDecimal, so 0.3 minus 0.1 gives 0.2 rather than
 * 0.19999999999999998.
 */
package com.example.haoyunhl.utils;

import java.math.BigDecimal;

/**
 * 金额的精确运算
 */
public class BigDecimalUtil {

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }
}
