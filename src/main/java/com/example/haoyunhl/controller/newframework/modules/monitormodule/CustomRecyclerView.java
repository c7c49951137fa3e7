/*
 * Extends RecyclerView only to change touch handling; the lock flag is just stored by setLock and
 * returned by isLock.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomRecyclerView extends RecyclerView {
    private boolean lock=false;
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    /**
     * Returning false without calling super skips RecyclerView's own drag and fling handling, so
     * finger gestures never scroll this list and the event goes back to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

}
