package com.example.data;

/**
 * TimeControlByWeek overrides getNum and setNum with its own field, so num here stays 0 there.
 */
public class TimeControl {
	private int num;//定时器序号
	private boolean isData;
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
}
