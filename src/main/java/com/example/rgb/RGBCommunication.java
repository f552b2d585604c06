/*
 * Connects to one server when built and owns the RGBTCP link, the RGBRules that sends orders over
 * it, and the heart and read threads that take that same link. The constructor hands the single
 * RGBTCP to a new RGBRules before trying to connect. Later calls start or stop the two threads.
 * setTimeAndGetTimeList needs a live link, and it starts reading before it sends the time and the
 * time-list query.
 */
package com.example.rgb;

import com.example.data.GlobalData;
import com.example.rules.RGBTCP;

/**
 * 对外暴露类。用来初始化TCP连接
 */
public class RGBCommunication {
	private String SERVERIP = "";
	private int SERVERPORT = 8888;
	private RGBTCP rTCP = null;
	private HeartThread heartThread = null;
	/**
	 * Passed to HeartThread as the socket receive timeout in milliseconds.
	 */
	private int timeout = 60000;
	/**
	 * Passed to HeartThread as the number of tries per round. HeartThread counts a failed round
	 * only when its index reaches 2, so a value below 3 never marks the device offline.
	 */
	private int repeat = 3;
	private ReadThread readThread = null;
	private boolean isQueryTime = false; //是否已设置时间（目前并未使用）
	private RGBRules rgbRules = null;
	public RGBRules getRgbRules() {
		return rgbRules;
	}
	public void setRgbRules(RGBRules rgbRules) {
		this.rgbRules = rgbRules;
	}
	
	public HeartThread getHeartThread() {
		return heartThread;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}
	public RGBCommunication(String sERVERIP , int sERVERPORT){
		this.SERVERIP = sERVERIP;
		this.SERVERPORT = sERVERPORT;	
		rTCP = new RGBTCP(SERVERIP, SERVERPORT);
		rgbRules = new RGBRules();
		rgbRules.setTCP(rTCP); //注入RGBTCP属性
		init();
	}
	/**
	 * open() runs before the count is checked, with no pause between tries, so there are at most
	 * five tries. After the fifth failure the constructor still returns, leaving the object
	 * unconnected.
	 */
	private void init(){ //建立TCP连接，连续5次失败则重启wifi
		boolean isOpen = false;
		int count = 0;
		while(!isOpen){ //当建立连接失败时
			isOpen = open();
			count ++;
			if(isOpen)
				break;
			if(count == 5){
				System.out.println("重启wifi！");
				if(GlobalData.wifirules != null)
					GlobalData.wifirules.restartWIFILink(false);
				break;
			}
				
		}
	}
	public void setTimeAndGetTimeList(){
		if(rTCP.getConnected()){
			openReadThread();
			rgbRules.setTime();
			//获取时间列表
			rgbRules.sendQuery(2, 209, 10);	
		}
	}
	public boolean isOpen(){
		return rTCP != null ? rTCP.getConnected() : false;
	}
	public String getSERVERIP() {
		return SERVERIP;
	}
	public void setSERVERIP(String sERVERIP) {
		SERVERIP = sERVERIP;
	}
	public boolean open(){
		return rTCP != null ? rTCP.openLink() : false;
	}
	/**
	 * Each call builds and starts a new HeartThread and replaces the field. A thread started
	 * earlier keeps looping unless closeHeart was called first.
	 */
	public void openHeart(){
		if(heartThread != null)
			heartThread = null;
		heartThread =  new HeartThread(timeout, repeat, rTCP);
		heartThread.setClose(false);
		heartThread.start();
	}
	
	public void openReadThread(){
		if(readThread != null)
			readThread = null;
		readThread = new ReadThread(rTCP);
		readThread.setClose(false);
        readThread.start();
	}

	public void closeReadThread(){
		if(readThread != null){
			readThread.setClose(true);
			readThread = null;
		}
	}
	
	public void closeHeart(){
		if(heartThread != null)
			heartThread.setClose(true);
	}
	public void closeTCP(){
		if(rTCP != null)
			rTCP.close();
	}

}
