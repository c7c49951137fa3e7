package com.sellara.see51.listener;

/**
 * 音视频pipe的异常监听
 */
public interface OnPipeIOExceptionListener {
}
