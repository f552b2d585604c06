package com.example.data;

import java.util.ArrayList;

/**
 * TimeControlByWeek overrides getNum and setNum with its own field, so num here stays 0 there.
 * Both timers keep the numbers of the effects they play in modeList.
 */
public class TimeControl {
	private int num;//定时器序号
	private boolean isData;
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
