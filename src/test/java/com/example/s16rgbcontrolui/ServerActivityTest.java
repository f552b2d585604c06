/*
 * Drives ServerActivity, the Wi-Fi screen: scanning by pulling its list down, joining a network,
 * keeping its password in DataSharedPreferences, linking to ControllerStandIn and losing that
 * link. connects() returns false, so each test links on its own through host.connect() or
 * RGBRules.OpenWifi. Host.idleUntil(condition, ms) waits for a condition; with () -> false it
 * serves as a fixed wait.
 */
package com.example.s16rgbcontrolui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.data.DataSharedPreferences;
import com.example.data.GlobalData;
import com.example.data.RGBTCPData;
import com.example.data.TimeControlByWeek;
import com.example.rgb.RGBRules;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.ControllerStandIn;

public class ServerActivityTest extends Connected {

	private ServerActivity server;
	private View flag;

	@Override
	protected boolean connects() {
		return false;
	}

	@Before
	public void open() {
		server = (ServerActivity) host.tab("Server");
		flag = server.findViewById(R.id.connect_flag);
	}

	@Test
	public void pullingTheListDownScansAndShowsTheNetworks() throws Exception {
		final ListView list = (ListView) server.findViewById(R.id.ListViewWifi);
		// A down at y 10, a move to y 400 and an up make the pull-down gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
		// After 2.5 s of plain sleep List_wifissid is still empty; the single network, Host.SSID,
		// appears only while idleUntil waits.
		Thread.sleep(2500);
		assertTrue(GlobalData.List_wifissid.isEmpty());

		assertTrue(Host.idleUntil(() -> list.getAdapter().getCount() == 1, 5000));
		assertEquals(Host.SSID, list.getAdapter().getItem(0));
	}

	@Test
	public void connectingListsTheControllersTimers() {
		TimersTest.store(controller);

		host.connect();

		assertEquals(View.VISIBLE, flag.getVisibility());
		assertEquals("secret", new DataSharedPreferences(server).spGet(Host.SSID));
		// The two timers from TimersTest.store are listed week timer first, then the date timer.
		assertEquals(2, GlobalData.ListTime.size());
		TimeControlByWeek listed = (TimeControlByWeek) GlobalData.ListTime.get(0);
		assertEquals("8", listed.getStartHour());
		assertTrue(GlobalData.ListTime.get(1).isData());
		assertEquals(ControllerStandIn.EFFECT_TOTAL, GlobalData.effTotal);
		assertTrue(GlobalData.isOpenHeart);
	}

	@Test
	public void anotherNetworkIsJoinedBeforeItsPasswordIsKeptAndItsControllerLinked() {
		host.tapNetwork("OTHER_LED", "other");
		// While the phone still reports the old network, neither the password nor a link exists.
		Host.idleUntil(() -> false, 2500);
		assertNull(new DataSharedPreferences(server).spGet("OTHER_LED"));
		assertNull(GlobalData.rgbCommunication);

		WifiManager wifi = (WifiManager) server.getSystemService(Context.WIFI_SERVICE);
		// Once the connection info names OTHER_LED, the join completes: the success toast shows
		// and only then is the password kept.
		shadowOf(wifi.getConnectionInfo()).setSSID("OTHER_LED");
		assertTrue(Host.idleUntil(() -> server.getString(R.string.connectsuccess).equals(ShadowToast.getTextOfLatestToast()), 30000));
		assertEquals("other", new DataSharedPreferences(server).spGet("OTHER_LED"));
	}

	@Test
	public void theWifiRulesOpenALinkOnceTheNetworkGivesAnAddress() {
		RGBTCPData.setServerIP("127.0.0.1");
		new RGBRules().OpenWifi(server, false);
		assertTrue(Host.idleUntil(() -> GlobalData.rgbCommunication != null && GlobalData.rgbCommunication.isOpen(), 15000));
	}

	@Test
	public void theWifiRulesStopWaitingForAnAddressThatNeverComes() {
		WifiManager wifi = (WifiManager) server.getSystemService(Context.WIFI_SERVICE);
		// An empty WifiInfo gives the screen no address to link to.
		shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
		ShadowWindowManagerImpl windows = Shadow.extract(server.getSystemService(Context.WINDOW_SERVICE));
		int shown = windows.getViews().size();
		new RGBRules().OpenWifi(server, false);
		Host.idleUntil(() -> false, 100);
		// OpenWifi shows one window while it waits; the count falling back within 40 s shows it
		// gave up, and no link was made.
		assertEquals(shown + 1, windows.getViews().size());
		assertTrue(Host.idleUntil(() -> windows.getViews().size() == shown, 40000));
		assertNull(GlobalData.rgbCommunication);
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
		// A tap while linked drops the link and hides the connect flag.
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
		// Losing the controller shows as the flag hidden within 40 s.
		assertTrue(Host.idleUntil(() -> flag.getVisibility() != View.VISIBLE, 40000));
	}
}
