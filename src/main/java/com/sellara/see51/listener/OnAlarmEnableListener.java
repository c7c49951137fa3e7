/*
 * The callback carries no data, so the receiver reads the state elsewhere.
 */
package com.sellara.see51.listener;

/**
 * 设备回复了报警开关状态
 */
public interface OnAlarmEnableListener {
	void onAction();
}
