/*
 * Defines int codes that tag handler messages for replies, queries, heartbeat, settings, timers,
 * Wi-Fi and TCP connection events. As compile-time constants they can serve as switch case labels,
 * and every value here differs, so no two cases would collide.
 */
package com.example.data;

public class HandlerMessage {

	/**
	 * REPLY_MSG and QUERY_MSG use the hex values written for GlobalData.PO4 and PO3, but as ints
	 * they are 170 and 204, not the negative byte values.
	 */
	public final static int REPLY_MSG=0xAA;
	public final static int QUERY_MSG=0xCC;
	public final static int DELETE_MSG=0xD3;//定时器定属性下载命令
    public final static int TIMECONTROL_ON=0x44B;//定时器打开命令
    public final static int TIMECONTROL_OFF=0x44C;//定时器关闭命令
    public final static int CLOSE_TIMECONTROLMENU=0x44A;//关闭时间控制菜单命令
	public final static int SETTING_MSG=0x0201;
	public final static int HEART_MSG=0xFF;	
	public final static int TIME_MSG=0x0202;	
	public final static int DMX_MSG=0x0203;											
	public final static int PLAYLIST_MSG=0x02B1;									
	public final static int GAMMA_MSG=0x02B2;									
	public final static int CONTORL_DATA_MSG=0x02D1;
	public final static int CONTORL_WEEK_MSG=0x02D2;
    public final static int LANGUAGE_MSG=0x02C1;
    public final static int CLOSE_HEART=0xBB;
    public final static int SETTING_FAIL=0xFA;
    public final static int CLOSE_READ=0xDD;
    
    public final static int FINSH_TIMEQUERY=0xEE;
	public final static int SYN_MSG = 0x01;
	public final static int QUERY_MSG_ALL = 0x05;
	public final static int SYN_FAIL = 0x07;
	public final static int WIFI_CONNECT=0x4e;
	public final static int WIFI_DISCONNECT=0x4f;
	public final static int CONNECT_OPEN=0x3bb;//tcp连接成功后,解析轮训命令
	public final static int TCP_DISCONNECT=0X1BB;//tcp断开连接
	public final static int TCP_CONNECT=0X2BB;//tcp连接
}
