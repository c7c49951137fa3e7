// Stand-in for PictureSelector (a photo picker: the device's gallery): opens Android's own image picker and reads
// the pictures it returns (none unless a gallery, or a test, returns some); previews open Android's image viewer.
// The library's own gallery options (grid, camera, zoom, compression, sounds...) change nothing.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private static final String IMAGES = "image/*";
    private final Activity activity;
    private boolean multiple;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        int count = clip != null ? clip.getItemCount() : data != null && data.getData() != null ? 1 : 0;
        for (int i = 0; i < count; i++) {
            LocalMedia media = new LocalMedia();
            // Each path is the URI string the system picker returned, where the library gives file
            // paths.
            media.setPath(String.valueOf(clip != null ? clip.getItemAt(i).getUri() : data.getData()));
            media.setPictureType(IMAGES); // the picker was asked for images only
            result.add(media);
        }
        return result;
    }

    public PictureSelector themeStyle(int styleId) {
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> media) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse(media.get(position).getPath()), IMAGES));
    }

    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    public PictureSelector selectionMode(int mode) {
        multiple = mode == PictureConfig.MULTIPLE;
        return this;
    }

    /**
     * Ignored: Android's picker sets no cap on how many images are chosen, unlike the library,
     * which stops at this number.
     */
    public PictureSelector maxSelectNum(int max) {
        return this;
    }

    public PictureSelector minSelectNum(int min) {
        return this;
    }

    public PictureSelector imageSpanCount(int count) {
        return this;
    }

    public PictureSelector previewImage(boolean preview) {
        return this;
    }

    public PictureSelector previewVideo(boolean preview) {
        return this;
    }

    public PictureSelector enablePreviewAudio(boolean preview) {
        return this;
    }

    public PictureSelector isCamera(boolean camera) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean zoom) {
        return this;
    }

    public PictureSelector sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelector compress(boolean compress) {
        return this;
    }

    public PictureSelector isGif(boolean gif) {
        return this;
    }

    public PictureSelector openClickSound(boolean sound) {
        return this;
    }

    /**
     * Ignored: earlier picks are not preselected, so each result holds only what was chosen this
     * time.
     */
    public PictureSelector selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    public PictureSelector previewEggs(boolean eggs) {
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(IMAGES)
                .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple), requestCode);
    }
}
