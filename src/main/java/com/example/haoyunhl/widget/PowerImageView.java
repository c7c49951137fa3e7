/*
 * Plain ImageView subclass with only the two-argument constructor used for XML inflation.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 画面切换时显示的图片
 */
public class PowerImageView extends ImageView {

    public PowerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
