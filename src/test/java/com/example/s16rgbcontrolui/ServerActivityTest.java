package com.example.s16rgbcontrolui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.data.DataSharedPreferences;
import com.example.data.GlobalData;
import com.example.data.TimeControlByWeek;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServerActivityTest {

	private ControllerStandIn controller;
	private Host host;
	private ServerActivity server;
	private View flag;

	@Before
	public void setUp() throws Exception {
		controller = new ControllerStandIn(8888).start();
		Host.network();
		GlobalData.List_wifissid.clear();
		host = Host.start();
		server = (ServerActivity) host.tab("Server");
		flag = server.findViewById(R.id.connect_flag);
	}

	@After
	public void tearDown() throws Exception {
		Host.disconnect();
		controller.stop();
	}

	@Test
	public void pullingTheListDownScansAndShowsTheNetworks() {
		final ListView list = (ListView) server.findViewById(R.id.ListViewWifi);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));

		assertTrue(Host.idleUntil(() -> list.getAdapter().getCount() == 1, 5000));
		assertEquals(Host.SSID, list.getAdapter().getItem(0));
	}

	@Test
	public void connectingListsTheControllersTimers() {
		TimeControlByWeek week = new TimeControlByWeek();
		week.setNum(2);
		week.setActivate(1);
		week.setWeekList(new int[] { 0, 1, 2, 3, 4, 5, 0 });
		week.setStartHour("8");
		week.setStartMinute("30");
		week.setEndHour("22");
		week.setEndMinute("0");
		week.FillMode();
		GlobalData.hostIP = "127.0.0.1";
		controller.timers[2] = record(new com.example.data.SendData().timeContronTwo(2, 210, true, week));

		host.connect();

		assertEquals(View.VISIBLE, flag.getVisibility());
		assertEquals("secret", new DataSharedPreferences(server).spGet(Host.SSID));
		assertEquals(1, GlobalData.ListTime.size());
		TimeControlByWeek listed = (TimeControlByWeek) GlobalData.ListTime.get(0);
		assertEquals(2, listed.getNum());
		assertEquals("8", listed.getStartHour());
		assertEquals(ControllerStandIn.EFFECT_TOTAL, GlobalData.effTotal);
		assertTrue(GlobalData.isOpenHeart);
	}

	@Test
	public void anEmptyPasswordConnectsNothing() {
		host.tapNetwork("");
		Host.idleUntil(() -> false, 200);
		assertEquals(server.getString(R.string.passwordnotnull), ShadowToast.getTextOfLatestToast());
		assertNull(GlobalData.rgbCommunication);
	}

	@Test
	public void tappingWhileConnectedTearsDownAndTheNextTapConnects() {
		host.connect();
		host.tapNetwork("secret");
		assertTrue(Host.idleUntil(() -> GlobalData.rgbCommunication == null && flag.getVisibility() != View.VISIBLE, 5000));

		ShadowToast.reset();
		host.connect();
		assertEquals(View.VISIBLE, flag.getVisibility());
	}

	@Test
	public void aStoppedControllerIsReportedLost() throws Exception {
		host.connect();
		controller.stop();
		assertTrue(Host.idleUntil(() -> flag.getVisibility() != View.VISIBLE, 40000));
	}

	/** The 33-byte record of a timer frame, as the controller stores it. */
	static byte[] record(byte[] frame) {
		byte[] record = new byte[33];
		System.arraycopy(frame, 13, record, 0, 33);
		return record;
	}
}
