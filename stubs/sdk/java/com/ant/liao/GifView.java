// Stand-in for the GifView library's GifView (an animated-GIF view): a plain ImageView that shows the resource,
// at the size given to setShowDimension.
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {
    private int showWidth, showHeight;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(int resId) {
        setImageResource(resId);
    }

    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0) setMeasuredDimension(showWidth, showHeight);
        else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
