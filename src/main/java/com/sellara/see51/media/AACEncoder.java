/*
 * Wraps a native AAC encoder library, loaded once at class initialization, behind init, encode and
 * uninit calls.
 */
package com.sellara.see51.media;

/**
 * JNI 接口
 */
public class AACEncoder {
	
	static{
		System.loadLibrary("aac-encoder");
	}

	public native void init(int SampleRate, int channels, int BitRate, int BitPerSample);
	
	public native int encode(byte[] rawBuffer, int rawSize, byte[] aacBuffer, int MaxAacBufferSize);
	
	public native void uninit();
}
