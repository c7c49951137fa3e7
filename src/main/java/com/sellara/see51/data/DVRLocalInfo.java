/*
 * Decodes a fixed block of six ints from a ByteBuffer, passing each through Utils.ntohi, or builds
 * one from five channel status values directly, and keeps them in plain mutable fields.
 */
package com.sellara.see51.data;

import com.sellara.see51.protocal.Utils;

import java.nio.ByteBuffer;

public class DVRLocalInfo {
	private int maxChar;
	private int chStatus1;
	private int chStatus2;
	private int chStatus3;
	private int chStatus4;
	private int chStatus5;
	/**
	 * Reads six consecutive ints in the order maxChar, then chStatus1 to chStatus5, advancing the
	 * buffer by 24 bytes; with fewer than 24 bytes remaining, ByteBuffer throws
	 * BufferUnderflowException.
	 */
	public DVRLocalInfo(ByteBuffer bb) {
		super();
		this.maxChar = Utils.ntohi(bb.getInt());
		this.chStatus1 = Utils.ntohi(bb.getInt());
		this.chStatus2 = Utils.ntohi(bb.getInt());
		this.chStatus3 = Utils.ntohi(bb.getInt());
		this.chStatus4 = Utils.ntohi(bb.getInt());
		this.chStatus5 = Utils.ntohi(bb.getInt());
	}
	/**
	 * maxChar is not set here and stays 0.
	 */
	public DVRLocalInfo(int chStatus1, int chStatus2, int chStatus3, int chStatus4, int chStatus5) {
		super();
		this.chStatus1= chStatus1;
		this.chStatus2= chStatus2;
		this.chStatus3= chStatus3;
		this.chStatus4= chStatus4;
		this.chStatus5= chStatus5;
	}
	public int getMaxChar() {
		return maxChar;
	}
	public void setMaxChar(int maxChar) {
		this.maxChar = maxChar;
	}
	public int getChStatus1() {
		return chStatus1;
	}
	public void setChStatus1(int chStatus1) {
		this.chStatus1 = chStatus1;
	}
	public int getChStatus2() {
		return chStatus2;
	}
	public void setChStatus2(int chStatus2) {
		this.chStatus2 = chStatus2;
	}
	public int getChStatus3() {
		return chStatus3;
	}
	public void setChStatus3(int chStatus3) {
		this.chStatus3 = chStatus3;
	}
	public int getChStatus4() {
		return chStatus4;
	}
	public void setChStatus4(int chStatus4) {
		this.chStatus4 = chStatus4;
	}
	public int getChStatus5() {
		return chStatus5;
	}
	public void setChStatus5(int chStatus5) {
		this.chStatus5 = chStatus5;
	}
}
