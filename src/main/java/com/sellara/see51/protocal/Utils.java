/*
 * Swaps the four bytes of an int unconditionally: 0x01020304 becomes 0x04030201.
 */
package com.sellara.see51.protocal;

public class Utils {
	/** 网络字节序(大端)转为本机的int */
	public static int ntohi(int n) {
		return Integer.reverseBytes(n);
	}
}
