/*
 * Runs as a short-lived activity that gets an image from the camera or the gallery, can pass it
 * through a square crop activity, and returns a downsampled bitmap to the caller. onCreate reads
 * the "width", "height", "crop" and "type" extras. initData then launches the camera or the
 * picker, and onActivityResult either chains the crop request or decodes the image through
 * getThumbnail. Every path ends in setResult, which attaches the bitmap under "image" and
 * finishes. mReturnData survives recreation so that a pending crop result is read the same way.
 */
package com.mobile.develop.framework.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.OpeartionResult;

import java.io.IOException;
import java.io.InputStream;

public class PhotoUtils extends Activity {
	/**
	 * These are the request codes; any "type" extra other than 0 opens the gallery picker.
	 */
	private static final int TAKE_PHOTO_BY_CAMERA = 0x00;

	private static final int SELECT_PHOTO_BY_ALBUM = 0x01;

	private static final int CROP_PHOTO = 0x02;

	/**
	 * Crop output is always requested at 360 by 360 pixels, whatever image size the caller asked
	 * for.
	 */
	private final int DEFAULT_CROP_X = 360;

	private final int DEFAULT_CROP_Y = 360;

	private final int DEFAULT_IMAGE_WIDTH = 360;

	private final int DEFAULT_IMAGE_HEIGHT = 360;

	private Intent mIntent;

	private int mOperationType;

	private Uri mTempImageUri;

	private String mTempImagePath;

	private int mImageWidth;

	private int mImageHeight;

	private boolean mCrop;

	private Bitmap mBitmap;

	/**
	 * True when the crop activity was asked to return the bitmap inline in its result intent
	 * instead of writing it to mTempImageUri; this decides how the CROP_PHOTO result is read.
	 */
	private boolean mReturnData;

	private boolean mRestored;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translucent);

		mIntent = getIntent();

		int width = mIntent.getIntExtra("width", DEFAULT_IMAGE_WIDTH);

		int height = mIntent.getIntExtra("height", DEFAULT_IMAGE_HEIGHT);

		boolean isCrop = mIntent.getBooleanExtra("crop", false);

		mOperationType = mIntent.getIntExtra("type", TAKE_PHOTO_BY_CAMERA);

		// A non-null saved state means the activity was recreated while waiting for a result, so
		// initData must not launch the camera or picker a second time.
		mRestored = savedInstanceState != null;
		if (mRestored) {
			mReturnData = savedInstanceState.getBoolean("returnData", false);
		}

		initData(width, height, isCrop);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("returnData", mReturnData);
	}

	private void initData(int width, int height, boolean isCrop) {
		// TODO:将临时文件设置为存放在相应的数据区内
		mTempImagePath = "file:///sdcard/temp.jpg";
		mTempImageUri = Uri.parse(mTempImagePath);

		setImageSize(width, height);

		mCrop = isCrop;
		if (mRestored) {
			return;
		}
		if (mOperationType == TAKE_PHOTO_BY_CAMERA) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempImageUri);
			startActivityForResult(intent, TAKE_PHOTO_BY_CAMERA);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, SELECT_PHOTO_BY_ALBUM);
		}
	}

	/**
	 * Keeps width only within 1..999 and height only within 1..719, and falls back to 360
	 * otherwise; for example, a width of 1200 and a height of 0 both become 360.
	 */
	public void setImageSize(int width, int height) {
		if (width < 1000 && width > 0) {
			mImageWidth = width;
		} else {
			mImageWidth = DEFAULT_IMAGE_WIDTH;
		}

		if (height < 720 && height > 0) {
			mImageHeight = height;
		} else {
			mImageHeight = DEFAULT_IMAGE_HEIGHT;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			setResult(false);
		} else {
			switch (requestCode) {
			case TAKE_PHOTO_BY_CAMERA:
				// The camera wrote its full-size image to mTempImageUri, which cropCameraImage
				// also uses as the crop output.
				if (mCrop) {
					cropCameraImage(mTempImageUri, DEFAULT_CROP_X,
							DEFAULT_CROP_Y, CROP_PHOTO);
				} else {
					mBitmap = getThumbnail(mTempImageUri, mImageWidth,
							mImageHeight);
					setResult(true);
				}
				break;
			case SELECT_PHOTO_BY_ALBUM:
				Uri uri = data.getData();
				if (mCrop) {
					cropAlbumImage(uri, mTempImageUri, DEFAULT_CROP_X,
							DEFAULT_CROP_Y, CROP_PHOTO);
				} else {
					mBitmap = getThumbnail(uri, mImageWidth, mImageHeight);
					setResult(true);
				}
				break;
			case CROP_PHOTO:
				// With inline return, the bitmap comes from the "data" extra and a missing one
				// fails. Otherwise it is decoded from the returned URI, or from mTempImageUri when
				// the intent carries none.
				if (data != null || !mReturnData) {
					if (mReturnData) {
						mBitmap = data.getParcelableExtra("data");
						if (mBitmap == null) {
							setResult(false);
							break;
						}
					} else {
						Uri uri1;
						if (data == null || data.getData() == null) {
							//data 为空说明是相机拍摄的图片
							uri1 = mTempImageUri;
						} else {							
							uri1 = data.getData();
						} 
						mBitmap = getThumbnail(uri1, mImageWidth, mImageHeight);
					}
				}
				setResult(true);
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setResult(boolean isSuccess) {
		Intent intent = new Intent();
		if (mBitmap != null) {
			intent.putExtra("image", mBitmap);
		}
		if (isSuccess) {
			this.setResult(RESULT_OK, intent);
		} else {
			// Failure is reported with the ordinal of OpeartionResult.FAIL as the result code, and
			// the caller tells the outcomes apart by that code.
			this.setResult(OpeartionResult.FAIL.ordinal(), intent);
		}
		PhotoUtils.this.finish();
	}

	private void cropCameraImage(Uri inputUri, int outputX, int outputY,
			int requestCode) {
		mReturnData = false;
		cropImage(inputUri, inputUri, outputX, outputY, mReturnData, requestCode);
	}

	private void cropAlbumImage(Uri inputUri, Uri outputUri, int outputX,
			int outputY, int requestCode) {

		// Inline return is used only when both target sizes are at most 360: 300x300 qualifies,
		// but 360x500 does not. In that case the crop writes to the temp URI and the image is
		// decoded from there.
		mReturnData = mImageWidth <= DEFAULT_IMAGE_WIDTH
				&& mImageHeight <= DEFAULT_IMAGE_HEIGHT;
		cropImage(inputUri, outputUri, outputX, outputY, mReturnData,
				requestCode);
	}

	private void cropImage(Uri inputUri, Uri outputUri, int outputX,
			int outputY, boolean returnData, int requestCode) {
		// Requests a 1:1 crop scaled to outputX by outputY as JPEG. If starting the crop throws,
		// for instance when no activity handles the action, the caller receives a failed result.
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(inputUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			// x:y=1:1
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
			intent.putExtra("scale", true);
			if (returnData) {
				intent.putExtra("return-data", returnData);
			} else {
				intent.putExtra("output", outputUri);
			}
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			setResult(false);
		}
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
	 * power-of-two sample size. A fresh stream is opened for the second pass because the first was
	 * consumed. Returns null when the bounds cannot be read or any exception occurs.
	 */
	public Bitmap getThumbnail(Uri uri, final int width, final int height) {
		InputStream inputStream = null;
		try {
			ContentResolver resolver = this.getContentResolver();
			inputStream = resolver.openInputStream(uri);
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			option.inPreferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeStream(inputStream, null, option);
			if (inputStream != null)
				inputStream.close();
			if (option.outWidth == -1 || option.outHeight == -1) {
				return null;
			}
			BitmapFactory.Options sampleOption = new BitmapFactory.Options();
			sampleOption.inSampleSize = calculateInSampleSize(option, width, height);
			sampleOption.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// inputStream一个流只能使用一次，所以再次获取inputStream
			inputStream = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null,
					sampleOption);

			return bitmap;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				// none handle
			}
		}
	}

	/**
	 * Doubles the factor while both sampled dimensions still exceed the request, and stops once
	 * either one fits. For a 4000x3000 image and 360x360, the steps are 2 (2000x1500), 4
	 * (1000x750), 8 (500x375) and 16 (250x187), so 16 is returned.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 原始图片的宽高
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			while ((height / inSampleSize) > reqHeight
					&& (width / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
