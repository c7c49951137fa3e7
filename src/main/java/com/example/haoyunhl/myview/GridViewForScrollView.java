/*
 * Adds only a layout-inflation constructor to MyGridView, so all its behaviour comes from that
 * parent class.
 */
package com.example.haoyunhl.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.example.haoyunhl.widget.MyGridView;

/**
 * 放在滚动视图里、展开全部项的 GridView (即 MyGridView)
 */
public class GridViewForScrollView extends MyGridView {

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
