/*
 * Writes a decimal amount string as a Chinese capital-numeral money amount, rounding half up to
 * two decimals. The whole part is built four digits at a time, and each group gets its 万 or 亿
 * marker; jiao and fen follow.
 */
package com.example.haoyunhl.controller.util;

import java.math.BigDecimal;

/**
 * 金额转大写, 如 1200.5 -> 壹仟贰佰元伍角
 */
public class NumberToChinese {
    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    public static String toChineseCharI(String amount) {
        BigDecimal value = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
        long yuan = value.longValue();
        int cents = value.subtract(new BigDecimal(yuan)).movePointRight(2).intValue();
        StringBuilder sb = new StringBuilder();
        for (int section = 0; yuan > 0; section++, yuan /= 10000) {
            int part = (int) (yuan % 10000);
            StringBuilder s = new StringBuilder();
            // A zero inside a group adds a single 零 only when a nonzero digit has already been
            // written to its right. So 10005 first becomes 零壹万零伍, and the leading-zero step below
            // trims it to 壹万零伍元整.
            for (int i = 0; i < 4; i++, part /= 10) {
                int d = part % 10;
                if (d != 0) {
                    s.insert(0, DIGITS.charAt(d) + UNITS[i]);
                } else if (s.length() > 0 && s.charAt(0) != '零') {
                    s.insert(0, '零');
                }
            }
            if (s.length() > 0) sb.insert(0, s + SECTIONS[section]);
        }
        if (sb.length() > 1 && sb.charAt(0) == '零') sb.deleteCharAt(0);
        if (sb.length() == 0) sb.append('零');
        sb.append('元');
        if (cents == 0) return sb.append('整').toString();
        if (cents / 10 > 0) sb.append(DIGITS.charAt(cents / 10)).append('角');
        else sb.append('零');
        if (cents % 10 > 0) sb.append(DIGITS.charAt(cents % 10)).append('分');
        return sb.toString();
    }
}
