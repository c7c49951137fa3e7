/*
 * Compound view with an icon that can be rotated and resized, and an info panel whose visibility
 * toggles. SetValue writes only the last-upload time text.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class BaiduMapMakerBoatShow extends LinearLayout {

	private TextView boateTxt;
	private TextView boateSpeedTxt;
	private TextView boateDirectionTxt;
	private TextView longitudeTxt;
	private TextView lastuploadTimeTxt;
	private ImageView iconImage;
	private LinearLayout showInfo;

	public BaiduMapMakerBoatShow(Context context) {
		// Delegates so that the layout is inflated and the views looked up on both construction
		// paths.
		this(context, null);
	}

	public BaiduMapMakerBoatShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.baidu_map_maker_boat_show, this, true);
		init();
	}

	private void init() {
		boateTxt = (TextView) findViewById(R.id.boateTxt);
		boateSpeedTxt = (TextView) findViewById(R.id.boateSpeedTxt);
		boateDirectionTxt = (TextView) findViewById(R.id.boateDirectionTxt);
		longitudeTxt = (TextView) findViewById(R.id.longitudeTxt);
		lastuploadTimeTxt = (TextView) findViewById(R.id.lastuploadTimeTxt);
		iconImage = (ImageView) findViewById(R.id.iconImage);
		showInfo = (LinearLayout) findViewById(R.id.showInfo);
	}

	public void SetIcon(int imageID,int rotate,int size) {

		// A rotation of 0 uses the resource bitmap as is. Any other value is taken as degrees by
		// Matrix.setRotate and yields a new bitmap whose bounds grow to fit; for example, 90 on a
		// 40x60 image gives 60x40. The cast needs imageID to resolve to a bitmap drawable.
		if (0 == rotate) {
			Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(imageID)).getBitmap();
			iconImage.setImageBitmap(bitmap);
		} else {
			Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(imageID)).getBitmap();
			Matrix matrix = new Matrix();
			matrix.setRotate(rotate);

			// The final true turns on filtering, which smooths the rotated edges.
			Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			iconImage.setImageBitmap(bitmap2);
		}
		
		// size is in pixels and applies to both width and height; 0 or a negative value keeps the
		// current layout size.
		if(size>0){
			//设置高度和宽度
			LayoutParams layoutParams = (LayoutParams) iconImage.getLayoutParams();
			layoutParams.width = size;
			layoutParams.height = size;
			iconImage.setLayoutParams(layoutParams);
		}
	}
	

	public void SetValue(String time) {

		lastuploadTimeTxt.setText(time);
	}

	public void hiddenInfo(){
		showInfo.setVisibility(View.GONE);
	}
	
	public void showInfo(){
		showInfo.setVisibility(View.VISIBLE);
	}
}
