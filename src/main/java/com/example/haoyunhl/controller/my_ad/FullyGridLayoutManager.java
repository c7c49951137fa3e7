package com.example.haoyunhl.controller.my_ad;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 图片网格 (发布广告): a grid that lays out all its items, inside the page's scroll view.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Only forwards to GridLayoutManager; all measuring and layout come from the parent class.
     */
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
