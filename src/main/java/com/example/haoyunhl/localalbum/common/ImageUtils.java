/*
 * Decodes an image file and returns it turned upright according to its EXIF orientation tag, or
 * null when the file cannot be decoded.
 */
package com.example.haoyunhl.localalbum.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/** 本地相册图片工具 */
public class ImageUtils {

	/** 读出本地图片, 按拍摄方向转正 */
	public static Bitmap getRightImage(String path) {
		// decodeFile gives null for a missing or undecodable file, which ends the method before
		// any EXIF is read.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		int degree = 0;
		try {
			// A missing tag yields ORIENTATION_NORMAL, and mirrored orientations also leave degree
			// at 0, so those return the decoded bitmap unrotated.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degree = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degree = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degree = 270;
			}
		} catch (IOException e) {
			// 读不到方向时按原图
		}
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Rotating by 90, for example, turns a 4000x3000 bitmap into a 3000x4000 one, with
		// filtering on.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
