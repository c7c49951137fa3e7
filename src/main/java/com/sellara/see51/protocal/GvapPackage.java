/*
 * Builds a GVAP request as text from a command plus ordered key/value pairs, then serializes it
 * with toBytes.
 */
package com.sellara.see51.protocal;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个GVAP请求包: 命令和参数(同名参数可有多个)
 */
public class GvapPackage {
	private String command;
	/**
	 * A list of pairs keeps insertion order and allows the same key more than once.
	 */
	private List<String[]> params = new ArrayList<String[]>();
	private String parent_group;

	public GvapPackage(String command) {
		this.command = command;
	}

	public void addParam(String key, String value) {
		params.add(new String[]{key, value});
	}

	public void setParent_group(String parent_group) {
		this.parent_group = parent_group;
	}

	/** 文本形式: 首行为命令, 其后每行一个参数 */
	public byte[] toBytes() {
		StringBuilder sb = new StringBuilder(command).append("\r\n");
		for (String[] p : params) {
			sb.append(p[0]).append(": ").append(p[1]).append("\r\n");
		}
		// An empty line closes the package; for example, command login with user=a gives
		// "login\r\nuser: a\r\n\r\n".
		return sb.append("\r\n").toString().getBytes();
	}
}
