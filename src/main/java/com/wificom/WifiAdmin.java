/*
 * Wraps the system WifiManager, obtained through the application context, so the caller can switch
 * Wi-Fi on, scan, read the joined network and join or leave one. CreateWifiInfo builds a
 * configuration on its own, with no manager needed, and AddNetwork then registers and joins it.
 * The IP helpers turn the little-endian ints that WifiInfo and DhcpInfo hold into dotted text.
 */
package com.wificom;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Opens, scans and joins Wi-Fi networks through the system WifiManager.
 */
public class WifiAdmin {

	private WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public boolean IsOpenWifi() {
		return mWifiManager.isWifiEnabled();
	}

	public void OpenWifi() {
		// Only a switched-off radio is turned on, so a repeated call does not ask the system
		// again.
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * The joined network's SSID without its quotes, or null when none is joined.
	 */
	public String getWifiSSID() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		// A network id of -1 means no network is joined, so the SSID would not name a real
		// network.
		if (info == null || info.getNetworkId() == -1) {
			return null;
		}
		// WifiInfo wraps a readable SSID in double quotes; removing them gives the plain name, so
		// "\"LED_CONTROLLER\"" becomes LED_CONTROLLER.
		return info.getSSID().replace("\"", "");
	}

	public void StartScan() {
		mWifiManager.startScan();
	}

	public List<ScanResult> getWifiList() {
		return mWifiManager.getScanResults();
	}

	/**
	 * Type 3 is WPA with a pre-shared key, the only type that the app asks for.
	 */
	public static WifiConfiguration CreateWifiInfo(String SSID, String Password, int Type) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects a plain-text SSID and passphrase wrapped in double quotes.
		config.SSID = "\"" + SSID + "\"";
		// Any type other than 3 leaves the key management empty, so the configuration carries no
		// password.
		if (Type == 3) {
			config.preSharedKey = "\"" + Password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}

	/**
	 * Adds the network and joins it.
	 */
	public void AddNetwork(WifiConfiguration wcg) {
		int netId = mWifiManager.addNetwork(wcg);
		// Passing true to enableNetwork turns the other configured networks off so that the system
		// joins this one.
		mWifiManager.enableNetwork(netId, true);
	}

	public void DisconnectWifi(int netId) {
		mWifiManager.disableNetwork(netId);
		mWifiManager.disconnect();
	}

	/**
	 * An IPv4 address held as WifiInfo and DhcpInfo hold it, first byte lowest, as dotted text.
	 */
	public String getIpFromIntSigned(int ip) {
		// Each byte is masked after the shift, so negative ints print correctly; 0x0100007F gives
		// 127.0.0.1.
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	public String getIPAddressToString(int ip) {
		return getIpFromIntSigned(ip);
	}
}
