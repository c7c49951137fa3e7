/*
 * Gives every item the same margins from a map of four optional keys; a missing key leaves that
 * side at the offset RecyclerView passed in, which is zero.
 */
package com.example.haoyunhl.controller.my_ad;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

/**
 * 图片网格的间距: top_decoration, bottom_decoration, left_decoration, right_decoration.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private HashMap<String, Integer> space;

    public SpaceItemDecoration(HashMap<String, Integer> space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each key is checked for null before its value is unboxed into the int field, which would
        // otherwise throw.
        if (space.get("top_decoration") != null) {
            outRect.top = space.get("top_decoration");
        }
        if (space.get("bottom_decoration") != null) {
            outRect.bottom = space.get("bottom_decoration");
        }
        if (space.get("left_decoration") != null) {
            outRect.left = space.get("left_decoration");
        }
        if (space.get("right_decoration") != null) {
            outRect.right = space.get("right_decoration");
        }
    }
}
