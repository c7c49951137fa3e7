/*
 * Abstract base for a remote media connection whose subclasses open and close the link, deliver
 * video frames and audio packets, and implement the declared control operations. The constructor
 * splits a host:port address and keeps a parameter map for subclasses to read. Video frames are
 * wrapped in VideoFrame, built either from a raw byte header plus payload or from an AVFrame. The
 * audio stream hooks and most listener setters do nothing here, so they take effect only when a
 * subclass overrides them.
 */
package com.sellara.see51.media;

import android.view.View;
import android.widget.AdapterView;

import com.sellara.see51.listener.OnAVQSetListener;
import com.sellara.see51.listener.OnAlarmEnableListener;
import com.sellara.see51.listener.OnIntercomListener;
import com.sellara.see51.listener.OnPipeIOExceptionListener;
import com.tutk.IOTC.AVFrame;

import java.io.PipedOutputStream;
import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * 存取媒体数据流
 */
public abstract class MediaStreamer implements Serializable{
    /**
     * Works out to 400 * 24480 = 9,792,000 bytes.
     */
    final int DATA_BUFFER_SIZE = 400 * 24480;
    protected String hostAddr;
    protected int port;
    protected MediaEventListener dataListener;//视频和音频pipe的异常事件
    protected Map<String, String> paramMap;//参数
    public int m_bAlarmEnable;//报警
    public int m_nDefinitionCurrent;//分辨率
	
	/**
	 * The address is split on ':', so "host:554" gives hostAddr "host" and port 554. Without a
	 * colon the port stays 0, and anything after a second colon is ignored. A non-numeric port
	 * throws NumberFormatException, and a null address throws NullPointerException.
	 */
	public MediaStreamer(String address, Map<String,String> paramMap){
		String[] str = address.split(":");
		hostAddr = str[0];
		if(str.length > 1){
			port = Integer.parseInt(str[1]);
		}
		this.paramMap = paramMap;
	}

	/**
	 * 关闭视频/音频数据流
	 *
	 */
	public abstract void close();
	
	public abstract boolean open();

	public String GethostAddr(){
       return hostAddr;
    }

	/**
	 * 获取一帧视频数据
	 * @param millis 延时(毫秒)
	 */
	public abstract VideoFrame getOneVideoFrame(int millis);
	
	public VideoFrame getOneVideoFrame(){
		// Passes -1 as the delay; what a negative delay means is up to the subclass.
		return getOneVideoFrame(-1);
	}
	
	/**
	 * 获取一包音频数据
	 * @param millis 延时(毫秒)
	 */
	public abstract byte[] getOneAudioPack(int millis);
	
	public byte[] getOneAudioPack(){
		return getOneAudioPack(-1);
	}

    /**
     * Default no-op; subclasses that support outgoing audio override this and the three hooks
     * below.
     */
    public void createAudioStream(){};

    public PipedOutputStream getAudioStream(){
		return null;
	};

    public void sendAudioData(byte[] data){};

    public void closeAudioStream(){};

    /**
     * Stored for subclasses to report connection events such as timeouts or disconnects.
     */
    public void setMediaDataListener(MediaEventListener listener){
		this.dataListener = listener;
	}

	/**
	 * Ignored here; a listener is registered only if a subclass overrides this.
	 */
	public void setOnIntercomListener(OnIntercomListener ol){

	}

    public void setOnAVQSetListener(OnAVQSetListener listener){

    }

    public void setOnAlarmEnableListener(OnAlarmEnableListener listener){

    }

    public void setOnPipeIOExceptionListener(OnPipeIOExceptionListener listener){

    }

	public abstract void GotoPrePos(int n);

    public abstract void SetPrePos(int n);

    public abstract void DelPrePos(int n);

    public abstract void SendSos(int n);

    public abstract void setAlarmEnable();

    public void stopIntercomm(){}

    public abstract void scanStop();

    public abstract void scanH();

    public abstract void scanV();

    public abstract void setInterCom(boolean isArmv7neon);

    public abstract void setAudio(boolean isArmv7neon);

    public abstract void setVideo(boolean isArmv7neon);

	public abstract void turnLeft();

	public abstract void turnRight();

	public abstract void rollUp();

	public abstract void rollDown();

	public abstract void flipH();

	public abstract void flipV();

	public abstract void zoomIn();

	public abstract void zoomOut();

	public abstract void focusIn();

	public abstract void focusOut();

	public abstract void restPtz();

	public abstract void zoomInPosition(int x, int y);

    public abstract void setDefinition();

    public abstract void getAlarmEnable();

    public abstract void resetbInterCom();

    /**
     * Non-static inner class, so each instance needs an enclosing MediaStreamer.
     */
    public class VideoFrame {
		private String szVersion;
		private boolean keyFrame;
		private int dataSize;
		private int frameRate;// 帧率(Frame/Second)
		private long timeStamp;
		private int videoCap;
		private boolean alarmFrame;
		private byte[] dataBuf;

		public String getSzVersion() {
			return szVersion;
		}

		/**
		 * 
		 * @param frameBits
		 */
		public VideoFrame(byte[] frameBits) {
			// A null array leaves every field at its default: false, 0 or null.
			if (frameBits != null) {
				ByteBuffer bBuffer = ByteBuffer.wrap(frameBits);
				// Seven 4-byte header ints (28 bytes) precede the payload, so a shorter array
				// throws BufferUnderflowException.
				int mInt = bBuffer.getInt(); // byte[0-3]
				keyFrame = (mInt & 0x000000ff) != 0;// byte[0]
				alarmFrame = (mInt & 0x0000ff00) != 0;// byte[1]

				mInt = bBuffer.getInt(); // byte[4-7] 包序
				dataSize = bBuffer.getInt(); // byte[8-11] 实际图片数据大小
				frameRate = bBuffer.getInt(); // byte[12-15] 帧率(Frame/Second)
				// byte[16-19]
				timeStamp = (bBuffer.getInt() & 0x00000000ffffffffL);
				videoCap = bBuffer.getInt(); // byte[20-23]
                mInt = bBuffer.getInt(); // byte[24-27]

				// Rejects a negative size or one larger than what follows the header. For example,
				// a 1028-byte array leaves 1000 bytes, so dataSize 1001 throws; trailing bytes
				// beyond dataSize are ignored.
				if (dataSize < 0 || dataSize > bBuffer.remaining()) {
					throw new BufferUnderflowException();
				}
				dataBuf = new byte[dataSize];
				bBuffer.get(dataBuf); // byte[28-...]
			}
		}

		/**
		 * This path leaves videoCap, alarmFrame and szVersion at their defaults, and dataBuf takes
		 * whatever array getFrmData returns.
		 */
		public VideoFrame(AVFrame avFrame){
			if (avFrame != null) {
				this.keyFrame = avFrame.isIFrame();
				this.dataSize = avFrame.getFrmSize();
				this.timeStamp = avFrame.getTimeStamp();
				this.dataBuf = avFrame.getFrmData();
				this.frameRate = avFrame.getFrameRate();
			}
		}

		public boolean isKeyFrame() {
			return keyFrame;
		}

		public int getDataSize() {
			return dataSize;
		}

		public int getFrameRate() {
			return frameRate;
		}

		public long getTimeStamp() {
			return timeStamp;
		}

		public int getVideoCap() {
			return videoCap;
		}

		public boolean isAlarmFrame() {
			return alarmFrame;
		}

		public byte[] getFrameData() {
			return dataBuf;
		}
	}

	/**
	 * 媒体事件
	 */
	public static enum MediaEvent {
		CONN_TIME_OUT("time out"),
		CONN_DISCONNECT("disconnected");
		private String what;
		private MediaEvent(String event) {
			what = event;
		}
		/**
		 * Returns the short text, so CONN_TIME_OUT prints as "time out".
		 */
		public String toString(){
			return this.what;
		}
	}
	
	/**
	 * Implementers must provide both the connection-event callback and the AdapterView-style item
	 * click method.
	 */
	public interface MediaEventListener {
		public void OnMediaDataException(MediaEvent event);
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}
}
