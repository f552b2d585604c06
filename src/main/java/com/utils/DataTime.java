/*
 * Holds the controller's date and time as six strings, each starting as "0", behind plain getters
 * and setters. isEqual compares them as text, so "09" and "9" count as different, and a null
 * argument gives false rather than an exception.
 */
package com.utils;

/**
 * The controller's clock, every part kept as a string like GlobalData's other numbers.
 */
public class DataTime {

	private String year="0";
	private String week="0";
	private String month="0";
	private String day="0";
	private String hour="0";
	private String minute="0";

	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getHour() {
		return hour;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}
	public String getMinute() {
		return minute;
	}
	public void setMinute(String minute) {
		this.minute = minute;
	}

	/**
	 * True when all six parts are equal.
	 */
	public boolean isEqual(DataTime other) {
		// Each part of this object must be non-null, since equals is called on it; a null part in
		// other only makes the result false.
		return other != null && year.equals(other.year) && week.equals(other.week)
				&& month.equals(other.month) && day.equals(other.day)
				&& hour.equals(other.hour) && minute.equals(other.minute);
	}
}
