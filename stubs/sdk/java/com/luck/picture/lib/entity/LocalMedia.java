// Stand-in for PictureSelector's LocalMedia: one picture, by path (or URI) and MIME type.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path, pictureType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }
}
