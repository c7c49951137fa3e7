// Stand-in for the Banner library's Banner (an image carousel): Android's ViewFlipper with one ImageView per
// image, filled by the given ImageLoader, turning every delay; a tap reports the image's position. No indicator,
// so its style and gravity change nothing.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.Collections;
import java.util.List;

public class Banner extends ViewFlipper {
    private OnBannerListener listener;
    private ImageLoader loader;
    private List<?> images = Collections.emptyList();

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setters and start() return void in this stub, unlike the Banner library, whose ones return
     * the Banner for chaining.
     */
    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void setImageLoader(ImageLoader loader) {
        this.loader = loader;
    }

    public void setBannerStyle(int style) {
    }

    public void setIndicatorGravity(int gravity) {
    }

    public void setDelayTime(int millis) {
        setFlipInterval(millis);
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void start() {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loader.displayImage(getContext(), images.get(i), view);
            int position = i;
            view.setOnClickListener(v -> {
                if (listener != null) listener.OnBannerClick(position);
            });
            addView(view);
        }
        if (images.size() > 1) startFlipping();
    }
}
