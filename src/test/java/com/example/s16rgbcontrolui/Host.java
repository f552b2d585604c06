package com.example.s16rgbcontrolui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of a device that Robolectric leaves out: each tab's activity is launched with
 * its group as parent (Robolectric's TabHost records tabs and launches nothing), and activities
 * started through a LocalActivityManager run under ShadowLocalActivityManager.
 */
public class Host {

	public final ActivityController<MainActivity> main;
	/** Every tab's activity by its tab tag, the launcher's and the effects page's. */
	public final Map<String, Activity> tabs = new LinkedHashMap<String, Activity>();

	private Host() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		launchTabs(main.get(), R.id.main_tabhost, "Server", "TimeControl", "TimeList", "SystemSet");
		launchTabs(tabs.get("TimeControl"), R.id.edit_one_tab_tabhost, "Animation", "Character");
	}

	/** Starts the launcher and every tab's activity in it. */
	public static Host start() {
		return new Host();
	}

	private void launchTabs(Activity group, int tabHostId, String... tags) {
		TabHost tabHost = (TabHost) group.findViewById(tabHostId);
		ShadowTabHost shadowTabHost = Shadow.extract(tabHost);
		for (String tag : tags) {
			ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowTabHost.getSpecByTag(tag));
			tabs.put(tag, child(group, spec.getContentAsIntent()).setup().get());
		}
	}

	/** An activity built as the given group's child, not yet created. */
	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> child(Activity parent, Intent intent) {
		try {
			Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<Activity> controller = Robolectric.buildActivity(type, intent);
			shadowOf(controller.get()).setParent(parent);
			return controller;
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The texts that a screen shows, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
