/*
 * Shows an image from a URL. A hit in the shared memory cache is shown at once. Otherwise a
 * placeholder resource is shown while the download runs on the shared network thread, and the
 * decoded bitmap is posted back to the main thread.
 */
package com.example.haoyunhl.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.example.haoyunhl.net.ThreadPoolUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * 在后台下载网络图片并显示; 下载完成前显示默认图片
 */
public class AsynImageLoader {
    /**
     * Holds at most 40 bitmaps, because the default LruCache counts each entry as one.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void showImageAsyn(final ImageView imageView, final String url, int resId) {
        // The tag marks which URL the view last asked for, so a late download for a reused view
        // does not overwrite a newer image.
        imageView.setTag(url);
        Bitmap cached = cache.get(String.valueOf(url));
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(resId);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap == null) return;
                    cache.put(url, bitmap);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
