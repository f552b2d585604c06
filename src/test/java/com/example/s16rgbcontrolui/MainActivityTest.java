/*
 * Checks the launcher started by Host.start(). Its TabHost has a spec for each of four tags and
 * starts on the settings screen. The settings screen's home button moves it to the first tab, and
 * GlobalData.app holds the main activity's own handler.
 */
package com.example.s16rgbcontrolui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabHost;

import com.example.data.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherHoldsFourTabsAndBackShowsTheFirst() {
		Host host = Host.start();
		TabHost tabHost = (TabHost) host.main.get().findViewById(R.id.main_tabhost);
		ShadowTabHost tabs = Shadow.extract(tabHost);
		for (String tag : new String[] { "Server", "TimeControl", "TimeList", "SystemSet" }) {
			assertNotNull(tabs.getSpecByTag(tag));
		}
		assertTrue(host.tab("SystemSet") instanceof SystemSetActivity);
		assertEquals(3, tabHost.getCurrentTab());

		host.tab("SystemSet").findViewById(R.id.systemset_imgbtn_goto_homepage).performClick();
		// Idling the main looper runs whatever the click queued before the current tab is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, tabHost.getCurrentTab());
		// Identity, not equality: both must be the same Handler object.
		assertTrue(GlobalData.app.mHandler == host.main.get().mHandler);
	}
}
