/*
 * Fills a static field with the application's default SharedPreferences; the field stays null
 * until init runs, and a later call replaces it.
 */
package com.example.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the application's default SharedPreferences once a screen has called init.
 */
public class PreferenceUtil {

	private static SharedPreferences mPreferences;

	public static void init(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
}
