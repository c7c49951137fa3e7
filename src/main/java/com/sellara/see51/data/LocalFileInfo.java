/*
 * Describes one local capture or recording file. Path, time, size and name are kept as strings,
 * with a boolean flag, an MP4 marker and an optional thumbnail that stays null until set.
 */
package com.sellara.see51.data;

import android.graphics.Bitmap;

/**
 * 本地的截图/录像文件
 */
public class LocalFileInfo {
	private String path;
	private String time;
	private String size;
	private String name;
	private boolean flag;
	private boolean mp4;
	/**
	 * The Bitmap stays referenced as long as this object does; setThumbnail(null) releases it.
	 */
	private Bitmap thumbnail;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setMp4(boolean mp4) {
		this.mp4 = mp4;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
}
