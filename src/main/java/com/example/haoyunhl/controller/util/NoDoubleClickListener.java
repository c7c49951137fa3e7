/*
 * Passes a click on to onNoDoubleClick only if more than one second has passed since the last
 * click that was passed on.
 */
package com.example.haoyunhl.controller.util;

import android.view.View;

/**
 * 一秒内的重复点击只算一次
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // The first click always passes because lastClickTime starts at 0. After a click at t, a
        // click at t+600 is dropped and one at t+1100 passes. Dropped clicks do not move the
        // window, and a click exactly 1000 ms later is still dropped.
        if (now - lastClickTime > 1000) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
