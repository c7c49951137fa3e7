// Stand-in for the wheel widget's OnWheelChangedListener: told when the user turns a WheelView.
package com.control.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
