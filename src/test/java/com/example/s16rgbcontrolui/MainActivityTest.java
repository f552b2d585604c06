package com.example.s16rgbcontrolui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabHost;

import com.example.data.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherHoldsFourTabsAndBackShowsTheFirst() {
		Host host = Host.start();
		assertEquals(Arrays.asList("Server", "TimeControl", "TimeList", "SystemSet", "Animation", "Character"),
				Arrays.asList(host.tabs.keySet().toArray()));
		assertTrue(host.tabs.get("SystemSet") instanceof SystemSetActivity);
		TabHost tabHost = (TabHost) host.main.get().findViewById(R.id.main_tabhost);
		tabHost.setCurrentTab(3);

		host.tabs.get("SystemSet").findViewById(R.id.systemset_imgbtn_goto_homepage).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, tabHost.getCurrentTab());
		assertTrue(GlobalData.app.mHandler == host.main.get().mHandler);
	}
}
