/*
 * Holds a festival's first and last month and day exactly as given to the constructor, with no
 * parsing or range check. The fields have no setters, so a Day never changes after it is built.
 */
package com.utils;

/**
 * A festival's first and last day, month and day as strings.
 */
public class Day {

	private String startmonth;
	private String startday;
	private String endmonth;
	private String endday;

	public Day(String startmonth, String startday, String endmonth, String endday) {
		this.startmonth = startmonth;
		this.startday = startday;
		this.endmonth = endmonth;
		this.endday = endday;
	}

	public String getStartmonth() {
		return startmonth;
	}
	public String getStartday() {
		return startday;
	}
	public String getEndmonth() {
		return endmonth;
	}
	public String getEndday() {
		return endday;
	}
}
