/*
 * Splits a byte stream into units delimited by the four-byte start code 00 00 00 01, hands each
 * complete unit to the NetSdk decoder and paints the decoded frame scaled to fill this
 * SurfaceView. inputData drives the flow: MergeBuffer copies bytes into NalBuf until a start code
 * completes, then inputData decodes the unit that ended there and MyDraw shows it. NalBuf, its
 * fill count, the input read position and the rolling start-code window persist between inputData
 * calls, so a unit may span several input chunks. Decoding and drawing both lock on this view.
 * OnCapture saves the current frame bitmap as a JPEG.
 */
package com.dranelin.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dranelin.NetSdk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MyVideoView extends SurfaceView implements
		SurfaceHolder.Callback, View.OnTouchListener {

	private int mPosition;
	private Path mPath;
	private Context mContext;
	private Paint mPaint;
	private SurfaceHolder surfaceHolder = null;

	// 视频数据窗口的高，表示服务器视频的大小
	private int mVideoWidth;
	private int mVideoHeight;
	// 解码视频缓冲
	private byte[] NalBuf = null;
	/**
	 * Bytes of the unit being assembled in NalBuf, counting its leading start code.
	 */
	private int NalBufUsed = 0;
	/**
	 * Read position inside the array passed to inputData; MergeBuffer resumes copying from here.
	 */
	private int SockBufUsed = 0;
	private int nalLen;
	/**
	 * Last four bytes seen, shifted in one per byte; it equals 1 when they are 00 00 00 01.
	 */
	private int mTrans = 0x0F0F0F0F;
	// 视频图片缓冲
	private byte[] mPixel = null;

	/**
	 * While true, complete units are dropped until one whose header type field is 7 arrives.
	 */
	private boolean bFindPPS = true;
	private boolean bFirst = true;
	private NetSdk mNetSdk = null;

	// 视频窗口缓冲
	private Bitmap VideoBit = null;
	private float scaleWidth, scaleHeight;

	/**
	 * 0 means stopped: inputData ignores input and MyDraw paints black; OnCapture accepts only 1
	 * or 2.
	 */
	public int mplaystatus = 0;
	private Matrix matrix = null;

	private ByteBuffer buffer = null;
	private File mFile = null;

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void init() {
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);// 获得监听的回调函数
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(2);
		mPath = new Path();
	}

	/*
	 * MyDraw绘制每一帧图像到窗口
	 */
	private void MyDraw() {
		// Holds the same lock as the decode block in inputData, so drawing never interleaves with
		// decoding.
		synchronized (this) {
			Canvas canvas = surfaceHolder.lockCanvas();// 关键:获取画布
			if (canvas == null) {
				return;
			}
			if (mplaystatus != 0) {

				// Ratio of view size to video size, e.g. a 1280x720 view showing 640x360 video
				// gives 2.0 on both axes, so the bitmap drawn at 0,0 fills the view.
				scaleWidth = (float) getWidth() / (float) mVideoWidth;
				scaleHeight = (float) getHeight() / (float) mVideoHeight;
				float newX = 0;
				float newY = 0;
				matrix.postScale(scaleWidth, scaleHeight);
				if (buffer != null) {

					matrix.postScale(scaleWidth, scaleHeight);

					VideoBit.copyPixelsFromBuffer(buffer);
					canvas.scale(scaleWidth, scaleHeight);// 按比例缩放画布
					canvas.drawBitmap(VideoBit, newX, newY, null);
					// copyPixelsFromBuffer advances the buffer position, so it is rewound for the
					// next frame.
					buffer.position(0);
				}
			} else if(mplaystatus == 0){
				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				Rect rect = new Rect();
				rect.top = 0;
				rect.bottom = this.getHeight();
				rect.left = 0;
				rect.right = this.getWidth();
				canvas.drawRect(rect, paint);
			}
			surfaceHolder.unlockCanvasAndPost(canvas);// 解锁显示
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void onPlay() {

	}

	public void setDataSource(File filename) {

		mFile = filename;

	}

	/**
	 * Copies up to SockRemain bytes from SockBuf at SockBufUsed to NalBuf at NalBufUsed, feeding
	 * each into mTrans, and stops right after the byte that completes a start code. Returns the
	 * count copied, that byte included: a code completing at index 5 of 10 remaining bytes returns
	 * 6, and with no code it returns SockRemain.
	 */
	int MergeBuffer(byte[] NalBuf, int NalBufUsed, byte[] SockBuf,
			int SockBufUsed, int SockRemain) {
		int i = 0;
		byte Temp;
		for (i = 0; i < SockRemain; i++) {
			Temp = SockBuf[i + SockBufUsed];
			NalBuf[i + NalBufUsed] = Temp;

			mTrans <<= 8;
			mTrans |= Temp;
			if (mTrans == 1)// 找到一个开始字
			{
				i++;
				break;
			}
		}
		return i;
	}

	/*
	 * 数据分包
	 */
	private void inputData(byte[] mLength, int length) {
		// Consumes the chunk until all of length has been read or playback stops; each pass copies
		// up to the next start code.
		while (length - SockBufUsed > 0 && mplaystatus != 0) {
			nalLen = MergeBuffer(NalBuf, NalBufUsed, mLength, SockBufUsed,
					length - SockBufUsed);
			SockBufUsed += nalLen;
			NalBufUsed += nalLen;

			// Runs once per start code found: resetting mTrans ends the loop, and a break drops
			// the unit.
			while (mTrans == 1) {
				mTrans = 0xFFFFFFFF;
				// Bytes before the first start code form no unit, so nothing is decoded.
				if (bFirst == true)// the first start flag
				{
					bFirst = false;
				} else
				// a complete NAL data, include 0x00000001 trail.
				{

					if (bFindPPS == true)
					{
						// NalBuf[4] is the header byte after the leading start code; its low five
						// bits give the unit type.
						if ((NalBuf[4] & 0x1F) == 7) {
							bFindPPS = false;
						} else {
							NalBuf[0] = 0;
							NalBuf[1] = 0;
							NalBuf[2] = 0;
							NalBuf[3] = 1;

							NalBufUsed = 4;
							break;
						}
					}

					synchronized (this) {
						if (mplaystatus != 0) {
							// The length minus 4 leaves out the start code at the end, which opens
							// the next unit; a result above zero means a frame is ready to draw.
							if (mNetSdk.DecoderNal(NalBuf, NalBufUsed - 4,
									mPixel, mPosition) > 0) {
								MyDraw();
							}
						}
					}

				}

				// The start code just matched becomes the head of the next unit, so NalBuf[4] is
				// again that unit's header byte.
				NalBuf[0] = 0;
				NalBuf[1] = 0;
				NalBuf[2] = 0;
				NalBuf[3] = 1;

				NalBufUsed = 4;
			}
		}

	}

	public void onPause() {

	}

	public void onStop() {
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent ev) {

		return false;
	}

	/*
	 * 屏幕抓图
	 */
	public File OnCapture(Context context, String dirPath) {
		if (VideoBit == null) {
			return null;
		}
		if (mplaystatus == 2 || mplaystatus == 1) {
			File file = null;
			MyVideoView.makeRootDirectory(dirPath);
			file = new File(dirPath);
			File subFile[] = file.listFiles();
			if (subFile != null) {
				int num = 0;
				int length = subFile.length;
				// N starts at the entry count plus one and climbs past taken names, e.g. 3 entries
				// and an existing capture4.jpg yield capture5.jpg.
				num = length + 1;
				file = new File(dirPath, "capture" + num + ".jpg");
				while (file.exists()) {
					num++;
					file = new File(dirPath, "capture" + num + ".jpg");
				}
				try {
					file.createNewFile();
					FileOutputStream outputStream = new FileOutputStream(file);
					VideoBit.compress(Bitmap.CompressFormat.JPEG, 50,
							outputStream);
					outputStream.flush();
					outputStream.close();
					return file;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				return null;
			}
		}
		return null;
	}

	 /**
	  * Creates each directory along filePath in turn, as mkdir makes only one level; "/a/b" splits
	  * into "", "a" and "b", so the prefixes tried are "", "/a" and "/a/b", keeping the root
	  * slash.
	  */
	 public static void makeRootDirectory(String filePath) {  
		 if (filePath != null)
		 {
			 String[] records = filePath.split("/");  
			 String path=null;  
			 File file =null;  
			 for(int i=0;i<records.length;i++)
			 {    
				 if(path==null)
				 {      
					 path=records[i];      
				 }
				 else
				 {     
					 path=path+"/"+records[i];    
				 }    
				 file=new File(path);   
				 if(!file.exists())
				 {     
					 file.mkdir();    
				 }
			 }
		 }
	}  

}
