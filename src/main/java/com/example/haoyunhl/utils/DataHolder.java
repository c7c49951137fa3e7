/*
 * Keeps one static object; each set replaces the previous one, and it stays until cleared.
 */
package com.example.haoyunhl.utils;

/** 在界面之间传递大对象 (如证件照片), 取走后清掉 */
public class DataHolder {
	private static Object data;

	public static void setData(Object object) {
		data = object;
	}

	public static Object getData() {
		return data;
	}

	public static void clearData() {
		data = null;
	}
}
