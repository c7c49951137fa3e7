// Stand-in for the Android-PickerView library's OptionsPickerBuilder: makes an OptionsPickerView with a title.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * Gives a plain list dialog, not the library's wheel picker.
     */
    public OptionsPickerView build() {
        return new OptionsPickerView(context, title, listener);
    }
}
