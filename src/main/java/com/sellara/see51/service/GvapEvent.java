/*
 * Lists connection events, with one value, a reset, and their listener interface.
 */
package com.sellara.see51.service;

/**
 * GVAP服务器连接上发生的事件
 */
public enum GvapEvent {
	CONNECTION_RESET;

	public interface GvapEventListener {
		void onGvapEvent(GvapEvent event);
	}
}
