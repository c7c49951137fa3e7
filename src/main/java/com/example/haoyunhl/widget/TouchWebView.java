/*
 * WebView that, on every touch event, asks its parent chain not to intercept, so a surrounding
 * scroll container leaves the gestures to the page.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 放在滚动视图里、自身也能滑动的 WebView
 */
public class TouchWebView extends WebView {

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called before super on each event, including the initial down, so the parent cannot take
        // the gesture partway through.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
