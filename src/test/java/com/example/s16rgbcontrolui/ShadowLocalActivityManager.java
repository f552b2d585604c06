/*
 * Replaces LocalActivityManager's methods under Robolectric. startActivity builds each child
 * through Host.child and stores its controller by id, in start order. getActivity looks a child up
 * by id. dispatchResume and dispatchPause move only the newest child, with the resumed flag
 * keeping the two in step.
 */
package com.example.s16rgbcontrolui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ActivityGroup's activities as a device runs them: each one started is created with the group
 * as parent, and only the last one started follows the group into resumed and back.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@RealObject
	private LocalActivityManager realObject;
	private final Map<String, ActivityController<Activity>> started = new LinkedHashMap<String, ActivityController<Activity>>();
	private ActivityController<Activity> last;
	private boolean resumed;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// The group is read from the real manager's private mParent field so each child is created
		// with it as parent.
		Activity parent = ReflectionHelpers.getField(realObject, "mParent");
		last = Host.child(parent, intent).create();
		started.put(id, last);
		// The child's window is returned for the caller to use as content.
		return last.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<Activity> controller = started.get(id);
		return controller == null ? null : controller.get();
	}

	@Implementation
	protected void dispatchResume() {
		// The flag stops a repeated resume from running start, postCreate and resume twice;
		// children started earlier stay only created.
		if (last != null && !resumed) {
			last.start().postCreate(null).resume();
			resumed = true;
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (last != null && resumed) {
			last.pause();
			resumed = false;
		}
	}
}
