/*
 * Tracks one recording session and hands a native converter a fresh timestamp-named .mp4 path in a
 * directory that the constructor creates. The state moves 1 (created) to 2 (onInitRecord stores
 * id, fps and size) to 3 (onStartRecord opens the converter) to 5 (onStopRecord). onStartRecord
 * works only from state 2, so after a stop the caller must call onInitRecord again before the next
 * start.
 */
package com.dranelin.record;

import com.dranelin.NetSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyRecord
{

	private int fps;
	private int width;
	private int height;
	private int mRecordId;
	private int mRecordState = 0;		//1 已创建  2 参数已设置  3 录制中  5 已停止
	private FileOutputStream mFos = null;
	File mFile = null;
	/**
	 * Never changed here, so every converter session is opened with this flag true.
	 */
	private boolean mbwithoutaudio = true;

	private String mPath = null;		//  录制目录
	private NetSdk mNetSdk = null;


	public MyRecord(String path)
	{
		mPath = path;
		mNetSdk = NetSdk.getInstance();

		makeRootDirectory(mPath);

		mRecordState = 1;
	}

	/**
	 * Writes and flushes a chunk only while a stream is open and the state is 2 or 3, moving the
	 * state to 3. In state 5 it closes the stream, drops the file and returns false; in every
	 * other case it also returns false.
	 */
	private boolean onWriteFile(byte[] data,int len)
	{
			if(mFos == null || data == null)
				return false;

			if(mRecordState == 2 || mRecordState ==3)
			{
				if(data != null)
				{
					try
					{
						mFos.write(data,0,len);
						mFos.flush();
					} catch (IOException e)
					{
						e.printStackTrace();
						return false;
					}
				}


				mRecordState = 3;

			}
			else if(mRecordState == 5)
			{
				try
				{
					mFos.close();
					mFos = null;
					mFile = null;

				} catch (IOException e)
				{
					e.printStackTrace();
				}

				return false;
			}
			else
				return false;

			return true;

	}


	public void onInitRecord(int record_id,int fpsparam,int widthparam,int heightparam)
	{
		mRecordId = record_id;
		fps = fpsparam;
		width = widthparam;
		height = heightparam;

		System.out.println("fps:"+fps);
		System.out.println("width:"+width);
		System.out.println("height:"+height);

		mRecordState = 2;

	}

	public File onStartRecord(int hander)
	{
	    String path = String.valueOf(System.currentTimeMillis());
		String name = path + ".mp4";
		// Only state 2 may start, so a second start while recording (state 3) returns null instead
		// of reopening the converter.
		if(mRecordState == 2)
		{
			mFile = new File(mPath + "/" + name);

			mNetSdk.H264CONVERTInit(hander,mFile.getPath().toString(),fps,width,height,mbwithoutaudio);
			mRecordState = 3;
			return mFile;
		}

		return null;
	}


	public boolean onStopRecord(int hander)
	{
		boolean ret = false;

		// The state becomes 5 even if the native close fails, so a caller can always re-arm with
		// onInitRecord; the return value is true only for a positive close result.
		mRecordState = 5;
		ret = (mNetSdk.H264CONVERTClose(hander) > 0);
		return ret;
	}

	public int getRecordState()
	{
		return mRecordState;
	}


	/**
	 * Splits on "/" and creates each cumulative prefix in turn, so "/data/rec" tries "", then
	 * "/data", then "/data/rec"; mkdir results are ignored.
	 */
	public static void makeRootDirectory(String filePath)
	{
		File file = null;
		String[] path = null;
		String dir_path = null;

		if(filePath == null)
			return;

		path = filePath.split("/");

		for(int i = 0 ; i < path.length;i++)
		{
			if(dir_path == null)
			{
				dir_path = path[i];
			}
			else
				dir_path = dir_path +"/" + path[i];

			file = new File(dir_path);
			if(!file.exists())
			{
				file.mkdir();
			}

		}

	}

	public void changePath(String path)
	{
		mPath = path;
		makeRootDirectory(mPath) ;
	}
}
