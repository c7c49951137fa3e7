/*
 * A ScrollView that takes a touch gesture away from its children once the finger has moved
 * vertically past the platform touch slop, measured from the down point in screen coordinates;
 * smaller moves are left to the default interception logic.
 */
package com.example.haoyunhl.controller.my_ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecyclerScrollView extends ScrollView {

    private int slop;
    /**
     * Raw screen Y of the last ACTION_DOWN, the origin every later move is measured from.
     */
    private int touch;

    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touch = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Only vertical travel counts, so horizontal drags never trigger the early
                // interception here.
                int distance = Math.abs((int)ev.getRawY()-touch);
                // Returning true steals the rest of the gesture from child views; with a slop of 8
                // px a 10 px move intercepts, while a 5 px move falls through to super.
                if (distance > slop){
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setSlop(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        slop = vc.getScaledTouchSlop();
    }


}
