// Stand-in for PictureSelector's PictureMimeType: media types from MIME types.
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int pictureToVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("image") ? PictureConfig.TYPE_IMAGE : 0;
    }
}
