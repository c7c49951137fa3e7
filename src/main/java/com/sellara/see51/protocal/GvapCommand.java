/*
 * Collects the GVAP request command names as the lowercase, hyphenated strings written on the
 * wire. GvapPackage takes one as its command, and toBytes puts it on the first line. The commands
 * cover login and registration, binding, info updates, and queries for versions, device lists,
 * status and GPS.
 */
package com.sellara.see51.protocal;

/**
 * GVAP协议的命令
 */
public class GvapCommand {
	public static final String CMD_LOGIN = "login";
	public static final String CMD_REGISTER = "register";
	public static final String CMD_BIND = "bind";
	public static final String CMD_UNBIND = "unbind";
	public static final String CMD_UPDATE_USERINFO = "update-userinfo";
	public static final String CMD_UPDATE_DEVINFO = "update-devinfo";
	public static final String CMD_GET_VERSIONS = "get-versions";
	public static final String CMD_GET_PUBLIST = "get-publist";
	public static final String CMD_GET_ALLDEV = "get-alldev";
	public static final String CMD_GET_AllOnlineDev = "get-allonlinedev";
	public static final String CMD_GET_DEVSTATUS = "get-devstatus";
	public static final String CMD_GET_DEVINFO = "get-devinfo";
	public static final String CMD_GET_GPS = "get-gps";
}
