/*
 * Checks that DecimalDigitsInputFilter(1) on an EditText keeps at most one digit after the point
 * and only a single point.
 */
package com.example.haoyunhl.utils;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DecimalDigitsInputFilterTest {

    @Test
    public void keepsOneDigitAfterThePoint() {
        EditText etJYL = new EditText(RuntimeEnvironment.application);
        etJYL.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        // setText goes through the filters too, and "12.5" passes with one decimal. Appending "6"
        // (a second decimal) and "." (a second point) are both refused, leaving "12.5".
        etJYL.setText("12.5");
        etJYL.append("6");
        etJYL.append(".");
        assertEquals("12.5", etJYL.getText().toString());
    }
}
