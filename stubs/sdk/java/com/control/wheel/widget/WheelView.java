// Stand-in for the wheel widget's WheelView (a scroll wheel): Android's NumberPicker showing the adapter's items,
// with a current item and change listeners. NumberPicker always shows three rows, so setVisibleItems changes nothing.
package com.control.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.control.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            for (OnWheelChangedListener l : listeners) l.onChanged(this, oldVal, newVal);
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        String[] texts = new String[adapter.getCount()];
        for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(adapter.getItem(i));
        setDisplayedValues(null);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    public void setVisibleItems(int count) {
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int index) {
        setValue(Math.min(index, getMaxValue()));
    }

    public int getCurrentItem() {
        return getValue();
    }
}
