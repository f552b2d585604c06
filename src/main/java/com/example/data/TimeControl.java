package com.example.data;

import java.util.ArrayList;

/**
 * TimeControlByWeek overrides getNum and setNum with its own field, so num here stays 0 there.
 * Both timers keep their start and end times ("fd" when not set) and the numbers of the effects
 * they play here.
 */
public class TimeControl {
	private int num;//定时器序号
	private boolean isData;
	protected String startHour="fd";//开始播放效果时计时器的小时数
	protected String startMinute="fd";//开始播放效果时计时器的分钟数
	protected String endHour="fd";//播放效果结束时定时器的小时数
	protected String endMinute="fd";//播放效果结束时定时器的分钟数
	protected ArrayList<String> modeList = new ArrayList<String>();//时间定时效果序号（数组形式）
	public boolean isData() {
		return isData;
	}
	public void setData(boolean isData) {
		this.isData = isData;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getStartHour() {
		return startHour;
	}

	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}

	public String getStartMinute() {
		return startMinute;
	}
	public void setStartMinute(String startMinute) {
		this.startMinute = startMinute;
	}
	public String getEndHour() {
		return endHour;
	}
	public void setEndHour(String endHour) {
		this.endHour = endHour;
	}
	public String getEndMinute() {
		return endMinute;
	}
	public void setEndMinute(String endMinute) {
		this.endMinute = endMinute;
	}
	public ArrayList<String> getModeList() {
		return modeList;
	}

	public void setModeList(ArrayList<String> modeList) {
		this.modeList = modeList;
	}

	/**
	 * At most ten modes; adds beyond that are silently dropped.
	 */
	public void AddMode(String mode){
		if(modeList.size()<10)modeList.add(mode);
	}
	/**
	 * Removes only the first equal entry.
	 */
	public void RemoveMode(String mode){
		if(modeList.size()>0)modeList.remove(mode);
	}
	/**
	 * Pads with "fd" up to ten, e.g. three modes gain seven "fd" entries.
	 */
	public void FillMode(){
		while(modeList.size()<10){
			modeList.add("fd");
		}
	}
	public void ClearMode(){modeList.clear();}
	/**
	 * Strips every "-3" and "fd" entry, reversing FillMode's padding.
	 */
	public void ClearNullMode(){
		while(modeList.contains("-3"))
			modeList.remove("-3");
		while(modeList.contains("fd"))
			modeList.remove("fd");
	}
}
