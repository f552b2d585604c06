/*
 * Maps festival names to Day values. The constructor reads names from a string-array resource and
 * pairs them, in array order, with 28 hard-coded Day objects. The map and name array are static,
 * so all instances share them.
 */
package com.utils;

import android.content.Context;

import com.example.s16rgbcontrolui.R;

import java.util.HashMap;

public class FestivalTable {
	/**
	 * Keyed by the resource name, so equal names overwrite each other and a second construction
	 * re-puts the same keys instead of adding more.
	 */
	public static HashMap<String, Day> festivalDay = new HashMap<String, Day>();
	public static String[] festivalname ;
	private Day day;
	/**
	 * Starts at 1, so array index 0 never becomes a key; as an instance field it restarts at 1 for
	 * each construction.
	 */
	private int num = 1;
	public FestivalTable(Context Context) {

		// The array needs at least 29 items: the 28 puts read indices 1 through 28, and a shorter
		// array throws ArrayIndexOutOfBoundsException partway, leaving the map partly filled.
		festivalname = Context.getResources().getStringArray(R.array.Festival_array);
		day = new Day("1","1","1","3");
		festivalDay.put(festivalname[num++], day);
		day = new Day("2","14","2","14");
		festivalDay.put(festivalname[num++], day);
		day = new Day("3","8","3","8");
		festivalDay.put(festivalname[num++], day);
		day = new Day("3","12","3","12");
		festivalDay.put(festivalname[num++], day);
		day = new Day("4","1","4","1");
		festivalDay.put(festivalname[num++], day);
		day = new Day("4","7","4","7");
		festivalDay.put(festivalname[num++], day);
		day = new Day("4","22","4","22");
		festivalDay.put(festivalname[num++], day);
		day = new Day("5","1","5","3");
		festivalDay.put(festivalname[num++], day);
		day = new Day("5","4","5","4");
		festivalDay.put(festivalname[num++], day);
		day = new Day("5","8","5","8");
		festivalDay.put(festivalname[num++], day);
		day = new Day("5","31","5","31");
		festivalDay.put(festivalname[num++], day);
		day = new Day("6","1","6","1");
		festivalDay.put(festivalname[num++], day);
		day = new Day("6","5","6","5");
		festivalDay.put(festivalname[num++], day);
		day = new Day("6","26","6","26");
		festivalDay.put(festivalname[num++], day);
		day = new Day("7","1","7","1");
		festivalDay.put(festivalname[num++], day);
		day = new Day("7","11","7","11");
		festivalDay.put(festivalname[num++], day);
		day = new Day("8","1","8","1");
		festivalDay.put(festivalname[num++], day);
		day = new Day("9","10","9","10");
		festivalDay.put(festivalname[num++], day);
		day = new Day("10","1","10","7");
		festivalDay.put(festivalname[num++], day);
		day = new Day("12","24","12","24");
		festivalDay.put(festivalname[num++], day);
		day = new Day("12","25","12","25");
		festivalDay.put(festivalname[num++], day);
		
		// Order must match the resource array; inserting or removing an entry shifts every later
		// name onto the wrong Day.
		day = new Day("1","1","1","7");
		festivalDay.put(festivalname[num++], day);
		day = new Day("1","15","1","15");
		festivalDay.put(festivalname[num++], day);
		day = new Day("5","5","5","8");
		festivalDay.put(festivalname[num++], day);
		day = new Day("7","7","7","7");
		festivalDay.put(festivalname[num++], day);
		day = new Day("8","15","8","18");
		festivalDay.put(festivalname[num++], day);
		day = new Day("9","9","9","9");
		festivalDay.put(festivalname[num++], day);
		day = new Day("12","30","12","30");
		festivalDay.put(festivalname[num++], day);
	}

}
