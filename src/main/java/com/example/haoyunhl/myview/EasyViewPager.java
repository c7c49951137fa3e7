/*
 * Pager whose swiping can be turned off; setScrollble only forwards its flag to the parent class's
 * setScanScroll.
 */
package com.example.haoyunhl.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.example.haoyunhl.widget.MyViewPager;

/**
 * 可关闭左右滑动的 ViewPager
 */
public class EasyViewPager extends MyViewPager {

    public EasyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        setScanScroll(scrollble);
    }
}
