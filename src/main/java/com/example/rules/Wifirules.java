/*
 * Joins a Wi-Fi network from the stored ssid and password through WifiAdmin, then polls once a
 * second until the connection reports an IP address. restartWIFILink does this on the calling
 * thread after switching Wi-Fi on. Connect does it inside a SynAsyncTask after a five-step
 * progress display, then reopens or creates the TCP link held in GlobalData. setmWifiAdmin must be
 * called before either method.
 */
package com.example.rules;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.example.data.GlobalData;
import com.example.data.RGBTCPData;
import com.example.rgb.RGBCommunication;
import com.utils.SynAsyncTask;
import com.utils.YProgress;
import com.wificom.WifiAdmin;

public class Wifirules {

	private boolean flag = false;
	private Context mContext;
	private WifiAdmin mWifiAdmin;
	private WifiManager wifiManager;
	private WifiInfo info;

	private String ssid = "WLAN_LED";
	private String password = "wifiled2013";
	/**
	 * Connect resets neither counter, so it resumes from whatever an earlier call left;
	 * restartWIFILink resets only tonext.
	 */
	private int schedule = 0; // 用来计进度条
	private int tonext = 0; // 用来计次数

	public Wifirules(Context context) {
		mContext = context;
	}

	public WifiAdmin getmWifiAdmin() {
		return mWifiAdmin;
	}

	public void setmWifiAdmin(WifiAdmin mWifiAdmin) {
		this.mWifiAdmin = mWifiAdmin;
	}

	public void restartWIFILink(boolean isload) {
		if (mWifiAdmin != null) {
			// Polls every 100 ms and calls OpenWifi each time Wi-Fi is still off, with no limit on
			// attempts.
			while (!mWifiAdmin.IsOpenWifi()) {
				try {
					Thread.sleep(100);
					if (mWifiAdmin.IsOpenWifi()) {
						break;
					} else {
						mWifiAdmin.OpenWifi();
					}
				} catch (Exception e) {
					continue;
				}
			}

			@SuppressWarnings("static-access")
			WifiConfiguration wcg = this.mWifiAdmin.CreateWifiInfo(ssid,
					password, 3);
			mWifiAdmin.AddNetwork(wcg);

			// Each call has a budget of 19 one-second polls (0 through 18).
			tonext = 0;
			while (tonext <= 18) {
				try {
					Thread.sleep(1000);
					wifiManager = (WifiManager) mContext
							.getSystemService(Context.WIFI_SERVICE);
					info = wifiManager.getConnectionInfo();

					// WifiInfo reports address 0 while no IP has been assigned, so a nonzero value
					// ends the wait early.
					if (info.getIpAddress() != 0) {
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				tonext++;
			}

			if (info.getIpAddress() == 0) {
				Message.obtain().what = 1;
			} else {
				Message.obtain().what = 2;
			}

		}
	}

	@SuppressWarnings({ "deprecation", "static-access" })
	public void Connect(boolean isload) {
		SynAsyncTask mAsyncTask = new SynAsyncTask(mContext, "正在连接中");
		mAsyncTask.setSynMethod(new Runnable() {

			public void run() {
				YProgress mProgress = new YProgress(
						new YProgress.OnProgressChange() {

							@Override
							public void onProgressChange(int curProgress) {
								mAsyncTask.SetProgress(curProgress);
							}

						});
				// 设置进度的最大值，主要是用于显示进度
				mProgress.setMaxProgress(5);
				// Advances the progress once a second from 0 to 4, so joining starts after about
				// five seconds.
				while (schedule != 5) {
					try {
						Thread.sleep(1000);
						mProgress.setProgress(schedule);
						schedule++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				WifiConfiguration wcg = mWifiAdmin.CreateWifiInfo(ssid,
						password, 3);// 校验
				mWifiAdmin.AddNetwork(wcg);

				// 等待获取到ip地址
				while (tonext <= 18) {
					try {
						Thread.sleep(1000);
						wifiManager = (WifiManager) mContext
								.getSystemService(Context.WIFI_SERVICE);
						info = wifiManager.getConnectionInfo();
						if (info.getIpAddress() != 0) {
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					tonext++;
				}

				if (info.getIpAddress() == 0) { // wifi连接失败
					Message.obtain().what = 1;
				} else {
					// Once an address is obtained, an existing TCP object is reconnected through
					// openLink(); with none, a new link is opened as the connect screen opens it.
					if (GlobalData.rgbCommunication != null) {
						if (GlobalData.rgbCommunication.getRgbRules() != null
								&& GlobalData.rgbCommunication.getRgbRules()
										.getTcp() != null) {
							GlobalData.rgbCommunication.getRgbRules().getTcp()
									.openLink();
						}
					} else {
						GlobalData.rgbCommunication = new RGBCommunication(
								RGBTCPData.getServerIP(),
								RGBTCPData.getServerPort());
					}
				}
			}
		});
		mAsyncTask.execute();
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
