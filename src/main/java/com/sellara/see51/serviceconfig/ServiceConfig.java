/*
 * Both arrays read the same property once, when the class loads; changing the property later has
 * no effect.
 */
package com.sellara.see51.serviceconfig;

/**
 * 视频平台服务器的地址, 取自设置 see51.server (默认本机)
 */
public class ServiceConfig {
	public static final String[] USER_SERVER_ADDR = {System.getProperty("see51.server", "127.0.0.1")};
	public static final String[] REG_SERVER_ADDR = {System.getProperty("see51.server", "127.0.0.1")};
}
