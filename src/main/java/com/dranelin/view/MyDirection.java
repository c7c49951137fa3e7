/*
 * Transparent overlay placed above other content that shows one of eight direction arrow bitmaps
 * at the matching edge or corner. onInit must come first: it stores eight drawable ids, registers
 * the surface callback and decodes the bitmaps. surfaceCreated records the view size used for
 * placement. Each setDirection call stores the index and redraws at once by clearing the surface
 * and drawing the chosen bitmap.
 */
package com.dranelin.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MyDirection extends SurfaceView implements
	SurfaceHolder.Callback{

	private Context mContext;
	private SurfaceHolder mSurfaceHolder;
	private int mWidth;
	private int mHeight;
	
	private Paint mPaint;
	private int mDirection = -1;  //0:向上，1：向下  2：向左 3:向右 4:向左上 5:向左下  6:向右上 7:向右下
	private Bitmap[] mDirectionBp;
	/**
	 * Drawable resource ids in direction order; init reads the first eight.
	 */
	private int[] mDirectiondb;
	
	public MyDirection(Context context) {
		super(context);
		mContext = context;
	}
	
	public MyDirection(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Size is captured once here; every arrow position is computed from these values.
		mHeight = this.getHeight();
		mWidth = this.getWidth();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	
	private void init() {
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		// Puts the surface above the window with a transparent format so cleared pixels show what
		// lies beneath.
		this.setZOrderOnTop(true);
		mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(10);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.RED);
		
		mDirectionBp = new Bitmap[8];
		Resources res = getResources();
		for(int k = 0;k < 8;k++) {
			mDirectionBp[k] = BitmapFactory.decodeResource(res, mDirectiondb[k]);
		}
		
	}
	
	/**
	 * Must run before setDirection, since the holder and the bitmaps are set up here.
	 */
	public void onInit(final int[] dbs) {
		mDirectiondb = dbs;
		init();
	}
	
	private void MyDraw() {
		Canvas canvas = mSurfaceHolder.lockCanvas();// 关键:获取画布
		if (canvas == null) {
			return;
		}
		// Clearing first erases the previous arrow, so a direction of -1 leaves the overlay empty.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		DrawDirection2(canvas);
		mSurfaceHolder.unlockCanvasAndPost(canvas);// 解锁显示
	
	}
	
	/**
	 * Line-drawn arrows: a shaft from the centre toward the edge plus two short 20-pixel strokes
	 * using the 10-pixel red paint; for up on a 200-wide view the shaft runs from (100, h/2) to
	 * (100, 10).
	 */
	private void DrawDirection(Canvas canvas) {
		
		switch(mDirection) {
		case 0:	//up
			canvas.drawLine(mWidth/2, mHeight/2, mWidth/2, 10, mPaint);
			canvas.drawLine(mWidth/2, 20, mWidth/2 - 20, 20, mPaint);
			canvas.drawLine(mWidth/2, 20, mWidth/2 + 20, 20, mPaint);
			break;
		case 1:	//dowm
			canvas.drawLine(mWidth/2, mHeight/2, mWidth/2, mHeight - 10, mPaint);
			canvas.drawLine(mWidth/2, mHeight - 20, mWidth/2 - 20, mHeight - 20, mPaint);
			canvas.drawLine(mWidth/2, mHeight - 20, mWidth/2 + 20, mHeight - 20, mPaint);
			break;
		case 2: //left
			canvas.drawLine(mWidth/2, mHeight/2, 20, mHeight/2, mPaint);
			canvas.drawLine(10, mHeight/2, 40, mHeight/2 - 20, mPaint);
			canvas.drawLine(10, mHeight/2, 40, mHeight/2 + 20, mPaint);
			break;
		case 3:	//right
			canvas.drawLine(mWidth/2, mHeight/2, mWidth - 20, mHeight/2, mPaint);
			canvas.drawLine(mWidth - 20, mHeight/2, mWidth - 20, mHeight/2 - 20, mPaint);
			canvas.drawLine(mWidth - 20, mHeight/2, mWidth -20, mHeight/2 + 20, mPaint);
			break;
		case 4:	//left_up
			canvas.drawLine(mWidth/2, mHeight/2, 20, 20, mPaint);
			canvas.drawLine(20, 20, 20, 40, mPaint);
			canvas.drawLine(20, 20, 40, 40, mPaint);
			break;
		case 5: //left_down
			canvas.drawLine(mWidth/2, mHeight/2, 20, mHeight - 20, mPaint);
			canvas.drawLine(20, mHeight - 20, 20, mHeight - 40, mPaint);
			canvas.drawLine(20, mHeight - 20, 40, mHeight - 20, mPaint);
			break;
		case 6: //right_up
			canvas.drawLine(mWidth/2, mHeight/2, mWidth - 20, 20, mPaint);
			canvas.drawLine(mWidth - 20, 20, mWidth - 20, 40, mPaint);
			canvas.drawLine(mWidth - 20, 20, mWidth - 40, 20, mPaint);
			break;
		case 7: //right_down
			canvas.drawLine(mWidth/2, mHeight/2, mWidth - 20, mHeight - 20, mPaint);
			canvas.drawLine(mWidth - 20, mHeight - 20, mWidth - 20, mHeight - 40, mPaint);
			canvas.drawLine(mWidth - 20, mHeight - 20, mWidth - 40, mHeight - 20, mPaint);
			break;
		} 
	
	}
	
	private void DrawDirection2(Canvas canvas) {
		// A negative index or a bitmap that failed to decode draws nothing.
		if(mDirection < 0 || mDirectionBp[mDirection] == null)
			return ;
		switch(mDirection) {
		case 0:	//up
			// With a 400-wide view, x = (400 - 53) / 2 = 173 under integer division.
			canvas.drawBitmap(mDirectionBp[mDirection], (mWidth - 53)/2, 20, mPaint);
			break;
		case 1:	//dowm
			// Far-edge placements start 75 pixels in from the right or bottom, e.g. y = 600 - 75 =
			// 525 on a 600-high view.
			canvas.drawBitmap(mDirectionBp[mDirection], (mWidth - 53)/2, mHeight - 75, mPaint);
			break;
		case 2: //left
			canvas.drawBitmap(mDirectionBp[mDirection], 20, (mHeight - 53)/2, mPaint);
			break;
		case 3:	//right
			canvas.drawBitmap(mDirectionBp[mDirection], mWidth - 75, (mHeight - 53)/2, mPaint);
			break;
		case 4:	//left_up
			canvas.drawBitmap(mDirectionBp[mDirection], 20, 20, mPaint);
			break;
		case 5: //left_down
			canvas.drawBitmap(mDirectionBp[mDirection], 20, mHeight - 75, mPaint);
			break;
		case 6: //right_up
			canvas.drawBitmap(mDirectionBp[mDirection], mWidth - 75, 20, mPaint);
			break;
		case 7: //right_down
			canvas.drawBitmap(mDirectionBp[mDirection], mWidth - 75, mHeight - 75, mPaint);
			break;
		} 
		
		
	}

	/**
	 * Index 0 to 7 as listed on mDirection; the overlay is redrawn immediately on the calling
	 * thread.
	 */
	public void setDirection(int type) {
		mDirection = type;
		MyDraw();
	}
}
