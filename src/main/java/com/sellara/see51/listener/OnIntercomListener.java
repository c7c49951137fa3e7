/*
 * Two outcomes, one per method; only onUnsupported carries a message.
 */
package com.sellara.see51.listener;

/**
 * 对讲通道的结果: 通道已打开或设备不支持对讲
 */
public interface OnIntercomListener {
	void onIntercom();

	void onUnsupported(String msg);
}
