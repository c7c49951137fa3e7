package com.example.haoyunhl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.develop.framework.utils.PhotoUtils;

/**
 * 拍照/相册取图界面 (extra "type": 0 拍照, 1 相册; "crop" 是否裁剪)。结果 Intent 带 "image";
 * 证件照 ("identity" 为 true) 另放在 DataHolder 里。
 */
public class PhotoHelper extends PhotoUtils {

	@Override
	public Bitmap getThumbnail(Uri uri, int width, int height) {
		Bitmap bitmap = super.getThumbnail(uri, width, height);
		if (getIntent().getBooleanExtra("identity", false)) {
			DataHolder.setData(bitmap);
		}
		return bitmap;
	}

	/** 按控件宽度等比显示图片 */
	public static void getRightPercentImage(Bitmap bitmap, Context context, ImageView imageView) {
		if (bitmap == null) {
			return;
		}
		int width = imageView.getWidth() > 0 ? imageView.getWidth()
				: context.getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (params != null) {
			params.height = width * bitmap.getHeight() / bitmap.getWidth();
			imageView.setLayoutParams(params);
		}
		imageView.setImageBitmap(bitmap);
	}
}
