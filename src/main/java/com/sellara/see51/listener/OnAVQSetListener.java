package com.sellara.see51.listener;

/**
 * 画质设置的监听
 */
public interface OnAVQSetListener {
}
