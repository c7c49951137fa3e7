/*
 * Adds only a layout-inflation constructor to CustomerListView, so it behaves exactly like that
 * parent class does.
 */
package com.example.haoyunhl.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.example.haoyunhl.widget.CustomerListView;

/**
 * 放在滚动视图里、展开全部项的 ListView (即 CustomerListView)
 */
public class ListViewForScrollView extends CustomerListView {

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
