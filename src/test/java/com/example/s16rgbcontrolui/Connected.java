package com.example.s16rgbcontrolui;

import com.example.data.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ControllerStandIn;

/** Tests that run after the user connected to the controller's stand-in on the connect screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class Connected {

	protected ControllerStandIn controller;
	protected Host host;

	@Before
	public void connect() throws Exception {
		controller = new ControllerStandIn(8888).start();
		Host.network();
		GlobalData.ListTime.clear();
		prepare();
		host = Host.start();
		host.connect();
		ShadowToast.reset();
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
