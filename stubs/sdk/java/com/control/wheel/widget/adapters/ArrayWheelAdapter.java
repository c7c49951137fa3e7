// Stand-in for the wheel widget's ArrayWheelAdapter: Android's ArrayAdapter over the given items.
package com.control.wheel.widget.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

public class ArrayWheelAdapter<T> extends ArrayAdapter<T> {
    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
