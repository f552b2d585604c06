/*
 * Integer message codes for light levels, gamma, language, control data, weekly control,
 * playlists, settings and time sync, sync queries, replies and heartbeats, kept in one place so
 * senders and handlers compare the same numbers. All twelve values differ.
 */
package com.utils;

public class HandlerMessage {

	/** 发送过来的灯光亮度调节 **/
	public static final int DMX_MSG = 0X203;

	/** 返回过来的某些状态 **/
	public static final int REPLY_MSG = 0XAA;

	/** 询问的某些状态，返回则为REPLY_MSG **/
	public static final int QUERY_MSG = 0XCC;

	/** 发送过来的Gamma值 **/
	public static final int GAMMA_MSG = 0X2B2;

	/** 语言 **/
	public static final int LANGUAGE_MSG = 0X2C1;

	/** 发送过来的控制数据 **/
	public static final int CONTORL_DATA_MSG = 0X2D1;

	/** 发送过来的控制周指令 **/
	public static final int CONTORL_WEEK_MSG = 0X2D2;

	/** 播放列表 **/
	public static final int PLAYLIST_MSG = 0X2B1;

	/** 同步过来的灯光设置 **/
	public static final int SETTING_MSG = 0X201;

	/** 同步过来的时间控制 **/
	public static final int TIME_MSG = 0X202;

	/** 询问是否同步灯光 **/
	public static final int SYN_MSG = 0X01;

	/** 发送过来的心跳包 **/
	public static final int HEART_MSG = 0XFF;

}
