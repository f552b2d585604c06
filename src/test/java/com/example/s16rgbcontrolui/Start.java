/*
 * Brings up ControllerStandIn on port 8888, the Wi-Fi from Host.network() and the launcher from
 * Host.start(). It then opens six tabs by tag and prints each screen's class name and texts. It
 * asserts nothing; the printed output is its result.
 */
package com.example.s16rgbcontrolui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ControllerStandIn;

/**
 * Starts the app in its host, Robolectric: the controller's stand-in on 127.0.0.1:8888, a Wi-Fi
 * network that leads to it, the launcher named in the manifest and each tab's screen, whose texts
 * it prints. Kept out of the normal test run; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		new ControllerStandIn(8888).start();
		Host.network();
		Host host = Host.start();
		for (String tag : new String[] { "Server", "TimeControl", "Animation", "Character", "TimeList", "SystemSet" }) {
			host.tab(tag);
		}
		for (String tag : host.tabs.keySet()) {
			System.out.println("== " + tag + " (" + host.tab(tag).getClass().getSimpleName() + ")");
			for (String text : Host.texts(host.tab(tag))) {
				System.out.println("   " + text);
			}
		}
	}
}
