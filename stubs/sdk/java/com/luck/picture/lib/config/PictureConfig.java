// Stand-in for PictureSelector's PictureConfig: the request code, selection mode and media type the app uses.
package com.luck.picture.lib.config;

public class PictureConfig {
    public static final int TYPE_IMAGE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188; // AddADActivity asks for its pictures with forResult(188)
}
