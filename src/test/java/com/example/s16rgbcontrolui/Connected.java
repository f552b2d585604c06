package com.example.s16rgbcontrolui;

import com.example.data.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ControllerStandIn;

/**
 * Tests that run with the controller's stand-in and a Wi-Fi network that leads to it, after the
 * user connected on the connect screen unless connects() says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Connected {

	protected ControllerStandIn controller;
	protected Host host;

	@Before
	public void connect() throws Exception {
		controller = new ControllerStandIn(8888).start();
		Host.network();
		// GlobalData's lists are static and outlive each test, so the timer and network lists left
		// by an earlier test are emptied here.
		GlobalData.ListTime.clear();
		GlobalData.List_wifissid.clear();
		// prepare runs before the launcher starts, so the screens find the controller's data
		// already in place when they first load.
		prepare();
		host = Host.start();
		if (connects()) {
			host.connect();
			// Toasts from connecting are cleared, so a test's checks see only the toasts that it
			// caused.
			ShadowToast.reset();
		}
	}

	/** Whether the user connects before each test. */
	protected boolean connects() {
		return true;
	}

	/** What the controller holds before the user connects. */
	protected void prepare() {
	}

	@After
	public void disconnect() throws Exception {
		Host.disconnect();
		controller.stop();
	}

	/** Runs the UI until the stand-in holds what the app sent. */
	protected void until(Host.Condition condition) {
		if (!Host.idleUntil(condition, 15000)) {
			throw new AssertionError("the controller did not get the command");
		}
	}
}
