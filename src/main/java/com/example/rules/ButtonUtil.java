/*
 * The last click's time and view id sit in static fields shared by every caller, so a click on
 * another view starts a new window.
 */
package com.example.rules;

/**
 * Tells a second click on the same view within a second from a new one.
 */
public class ButtonUtil {

	private static final long INTERVAL = 1000;
	private static long lastClickTime = 0;
	private static int lastViewId = -1;

	public static boolean isFastDoubleClick(int viewId) {
		long time = System.currentTimeMillis();
		// Clicks at 0 ms and 900 ms on one id make the second fast; at 1000 ms it is not, because
		// the test is strictly less than.
		boolean fast = viewId == lastViewId && time - lastClickTime < INTERVAL;
		lastClickTime = time;
		lastViewId = viewId;
		return fast;
	}
}
