/*
 * Checks that a BaseDialog from BaseDialogManager.getInstance, given a message and a positive
 * button, passes a tap on txtPositive to that button's listener and then closes the underlying
 * Dialog.
 */
package com.mobile.develop.framework.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.example.haoyunhl.controller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    @Test
    public void positiveButtonCallsItsListenerAndCloses() {
        final List<Integer> clicks = new ArrayList<Integer>();
        BaseDialog dialog = BaseDialogManager.getInstance(Robolectric.setupActivity(Activity.class));
        dialog.setMessage("确定删除吗?");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                clicks.add(which);
            }
        });
        dialog.show();

        dialog.getDialog().findViewById(R.id.txtPositive).performClick();

        // BUTTON_POSITIVE is -1, so the expected list reads "[-1]": exactly one call with that
        // value.
        assertEquals("[" + DialogInterface.BUTTON_POSITIVE + "]", clicks.toString());
        assertFalse(dialog.getDialog().isShowing());
    }
}
