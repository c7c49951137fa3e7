// Stand-in for the Android-PickerView library's TimePickerView (a date picker): shows the dialog that
// TimePickerBuilder made.
package com.bigkoo.pickerview.view;

import android.app.Dialog;

public class TimePickerView {
    private final Dialog dialog;

    public TimePickerView(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }
}
