package com.example.s16rgbcontrolui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.app.AlertDialog;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.data.GlobalData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of a device that Robolectric leaves out: each tab's activity is launched with
 * its group as parent (Robolectric's TabHost records tabs and launches nothing), and activities
 * started through a LocalActivityManager run under ShadowLocalActivityManager.
 */
public class Host {

	/** The controller's Wi-Fi network that the host finds and joins. */
	public static final String SSID = "LED_CONTROLLER";

	/**
	 * The launcher's controller, already created, started and resumed by setup().
	 */
	public final ActivityController<MainActivity> main;
	/** The tabs' activities launched so far, by tab tag. */
	public final Map<String, ActivityController<Activity>> tabs = new LinkedHashMap<String, ActivityController<Activity>>();

	private Host() {
		// The first tab is launched at once, as a device shows it with the launcher.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		tab("Server");
	}

	/** Starts the launcher, which shows its first tab. */
	public static Host start() {
		return new Host();
	}

	/**
	 * The activity of the tab with this tag, launched as a device does when the user first
	 * selects the tab: "Server", "TimeControl", "TimeList", "SystemSet", and the effects page's
	 * "Animation" and "Character".
	 */
	public Activity tab(String tag) {
		if (!tabs.containsKey(tag)) {
			// "Animation" and "Character" live in TimeControl's inner tab host; every other tag
			// lives in the launcher's.
			boolean effects = tag.equals("Animation") || tag.equals("Character");
			// For the effects tags this recursion launches the TimeControl tab first, so its inner
			// tab host exists.
			Activity group = effects ? tab("TimeControl") : main.get();
			TabHost tabHost = (TabHost) group.findViewById(effects ? R.id.edit_one_tab_tabhost : R.id.main_tabhost);
			ShadowTabHost shadowTabHost = Shadow.extract(tabHost);
			// Selecting the tab as the user would lets the group's own tab-change code run before
			// the content is built.
			tabHost.setCurrentTabByTag(tag);
			ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowTabHost.getSpecByTag(tag));
			// The content intent that the app gave the spec is launched as the group's child and
			// kept, so a second call returns the same activity.
			tabs.put(tag, child(group, spec.getContentAsIntent()).setup());
		}
		return tabs.get(tag).get();
	}

	/** An activity built as the given group's child, not yet created. */
	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> child(Activity parent, Intent intent) {
		try {
			// The class to build comes from the intent's component, so the intent must name an
			// explicit activity class.
			Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<Activity> controller = Robolectric.buildActivity(type, intent);
			// The parent lets the child's getParent() return the group, as it does for an activity
			// inside an ActivityGroup.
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
		// A view that is not visible is skipped together with all of its children, whether it is
		// invisible or gone.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only non-empty texts are kept, so blank labels leave no empty entries.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/**
	 * Robolectric's Wi-Fi, on, finds SSID and is joined to it: the phone is 127.0.0.1, and so is
	 * the network's DHCP server, which the app takes for the controller.
	 */
	public static void network() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		ShadowWifiManager shadowWifi = shadowOf(wifi);
		// The radio is switched on first; the network list and connection info below are only what
		// the shadow reports back.
		wifi.setWifiEnabled(true);
		ScanResult result = new ScanResult();
		result.SSID = SSID;
		shadowWifi.setScanResults(Collections.singletonList(result));
		WifiInfo info = ShadowWifiInfo.newInstance();
		ShadowWifiInfo shadowInfo = shadowOf(info);
		shadowInfo.setSSID(SSID);
		// Any network id other than -1 counts as joined for WifiAdmin.getWifiSSID.
		shadowInfo.setNetworkId(1);
		shadowInfo.setInetAddress(InetAddress.getLoopbackAddress());
		shadowWifi.setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.serverAddress = 0x0100007F;
		shadowWifi.setDhcpInfo(dhcp);
	}

	public interface Condition {
		boolean holds();
	}

	/** Runs the main looper, as a device's UI thread runs, until the condition holds. */
	public static boolean idleUntil(Condition condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		// Each round drains the main looper, checks the condition and then sleeps 20 ms so
		// background threads can run; the result is false on a timeout or an interrupt.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Taps SSID in the connect screen's list and answers the password dialog. */
	public void tapNetwork(String password) {
		tapNetwork(SSID, password);
	}

	/** Taps a network in the connect screen's list and answers the password dialog. */
	public void tapNetwork(String ssid, String password) {
		ServerActivity server = (ServerActivity) tab("Server");
		ListView list = (ListView) server.findViewById(R.id.ListViewWifi);
		// A network missing from the scanned list is added and the adapter told, so that the
		// clicked position exists in the list.
		if (!GlobalData.List_wifissid.contains(ssid)) {
			GlobalData.List_wifissid.add(ssid);
			((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		}
		// The position is taken from GlobalData's list, which is the list the adapter shows.
		list.performItemClick(null, GlobalData.List_wifissid.indexOf(ssid), 0);
		// The latest alert dialog is taken to be the password dialog, and its custom view to be
		// the EditText.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Connects as a user does, and waits until the connect screen says so. */
	public void connect() {
		final ServerActivity server = (ServerActivity) tab("Server");
		tapNetwork("secret");
		// Connecting runs on the app's threads, so this waits up to 30 seconds for the success
		// toast.
		boolean connected = idleUntil(() -> server.getString(R.string.connectsuccess).equals(ShadowToast.getTextOfLatestToast()), 30000);
		if (!connected) {
			throw new AssertionError("no connection to the controller's stand-in");
		}
	}

	/** Ends the link and its threads, as a second tap on the network does. */
	public static void disconnect() {
		// The run flag is cleared before the threads are closed, and the field is set to null so
		// the next test starts without a link.
		GlobalData.isRun = false;
		if (GlobalData.rgbCommunication != null) {
			GlobalData.rgbCommunication.closeReadThread();
			GlobalData.rgbCommunication.closeHeart();
			GlobalData.rgbCommunication.closeTCP();
			GlobalData.rgbCommunication = null;
		}
	}
}
