/*
 * Reports null or whitespace-only text, such as three spaces, as empty.
 */
package com.example.haoyunhl.localalbum.common;

/** 本地相册字符串工具 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
