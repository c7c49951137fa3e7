/*
 * Declares nothing beyond a constructor that passes address and parameter map to MediaStreamer.
 */
package com.sellara.see51.media;

import java.util.Map;

/**
 * 与设备远程交互(对讲)的数据流
 */
public abstract class RemoteInteractionStreamer extends MediaStreamer {
	public RemoteInteractionStreamer(String address, Map<String, String> paramMap) {
		super(address, paramMap);
	}
}
