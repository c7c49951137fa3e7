/*
 * Rejects edits that would leave too many decimals or two points.
 */
package com.example.haoyunhl.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 小数点后最多 digits 位
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final int digits;

    public DecimalDigitsInputFilter(int digits) {
        this.digits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit. With digits 2, typing 5 into 3.14 gives
        // 3.145 and is rejected; returning null keeps an edit.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot >= 0 && (result.length() - dot - 1 > digits || result.indexOf('.', dot + 1) >= 0)) {
            return "";
        }
        return null;
    }
}
