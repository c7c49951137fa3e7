/*
 * Renders a view into a bitmap at its natural size, and scales bitmaps down so neither side
 * exceeds 1024 pixels.
 */
package com.example.haoyunhl.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapHelper {

    /** 把(未显示的)控件画成图片, 用作地图标注 */
    public static Bitmap getViewBitmap(View view) {
        // Unspecified specs let the view take its content size, since it may not be laid out on
        // screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Sizes are raised to at least 1, because a bitmap cannot have a zero dimension.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 上传前缩小: 长边不超过 1024 */
    public static Bitmap getZoomImage(Bitmap bitmap) {
        // Only shrinks: a 2048x1536 image gets scale 0.5 and becomes 1024x768, while 800x600 keeps
        // scale 1.
        double scale = Math.min(1, 1024d / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        return getZoomImage(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
    }

    public static Bitmap getZoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) newWidth), Math.max(1, (int) newHeight), true);
    }
}
