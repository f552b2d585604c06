/*
 * Holds the settings of a timer that runs on calendar dates, read and written only through plain
 * getters and setters. The date parts stay strings, so the "fd" marker and real numbers share one
 * type. The delay flags and counts are public as well as having accessors, so either path changes
 * the same value. The festival number sits beside the explicit dates, and nothing here keeps the
 * two in step: whoever sets a festival also sets the dates it implies, as the date screen does in
 * EditorTest.
 */
package com.example.data;

/**
 * The date timer, twin of TimeControlByWeek: start and end dates and times as strings, "fd" when
 * not set; a day of "0" stands for today.
 */
public class TimeControlByData extends TimeControl {

	private boolean isActivate=false;//定时器打开时的状态标识
	/**
	 * Festival n of Festival_array's entries from 1; 253 (0xFD, -3 as a byte) is no festival.
	 */
	private int festNum=253;
	/**
	 * Year and month start as "fd", while both days start as the today marker "0", so a fresh
	 * timer is open-ended by year and month but not by day.
	 */
	private String startYear="fd";
	private String startMonth="fd";
	private String startDay="0";
	private String endYear="fd";
	private String endMonth="fd";
	private String endDay="0";
	public boolean isDelayStart=false;//开始日期是否延迟
	public boolean isDelayEnd=false;//结束日期是否延迟
	public int delayDayStart=0;//开始日期延迟的天数
	public int delayDayEnd=0;//结束日期延迟的天数

	public boolean isActivate() {
		return isActivate;
	}
	public void setActivate(boolean isActivate) {
		this.isActivate = isActivate;
	}
	public int getFestNum() {
		return festNum;
	}
	/**
	 * Any int is kept unchecked; EditorTest reads -3 back after every month is chosen, not the 253
	 * this field starts with.
	 */
	public void setFestNum(int festNum) {
		this.festNum = festNum;
	}
	public String getStartYear() {
		return startYear;
	}
	public void setStartYear(String startYear) {
		this.startYear = startYear;
	}
	public String getStartMonth() {
		return startMonth;
	}
	public void setStartMonth(String startMonth) {
		this.startMonth = startMonth;
	}
	public String getStartDay() {
		return startDay;
	}
	/**
	 * Takes the text as given, with no check that it is a valid day or the "0" marker.
	 */
	public void setStartDay(String startDay) {
		this.startDay = startDay;
	}
	public String getEndYear() {
		return endYear;
	}
	public void setEndYear(String endYear) {
		this.endYear = endYear;
	}
	public String getEndMonth() {
		return endMonth;
	}
	public void setEndMonth(String endMonth) {
		this.endMonth = endMonth;
	}
	public String getEndDay() {
		return endDay;
	}
	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}
	public boolean isDelayStart() {
		return isDelayStart;
	}
	public void setDelayStart(boolean isDelayStart) {
		this.isDelayStart = isDelayStart;
	}
	public boolean isDelayEnd() {
		return isDelayEnd;
	}
	public void setDelayEnd(boolean isDelayEnd) {
		this.isDelayEnd = isDelayEnd;
	}
	public int getDelayDayStart() {
		return delayDayStart;
	}
	public void setDelayDayStart(int delayDayStart) {
		this.delayDayStart = delayDayStart;
	}
	public int getDelayDayEnd() {
		return delayDayEnd;
	}
	public void setDelayDayEnd(int delayDayEnd) {
		this.delayDayEnd = delayDayEnd;
	}
}
