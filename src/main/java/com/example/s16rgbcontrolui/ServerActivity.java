/*
 * Lists nearby WiFi networks, lets the user pick one and enter a password, then joins that network
 * and opens the RGB controller's TCP link, with the joined network's DHCP server address as the
 * server IP. A pull-to-refresh fills the shared GlobalData.List_wifissid, which the adapter shows.
 * Confirming the dialog either tears down an existing link on a background thread or, when none
 * exists, runs a SynAsyncTask worker. The worker switches WiFi on, adds the network, polls until
 * the right SSID has an IP, creates RGBCommunication, then polls isFinish. serverHandler sets
 * isFinish from sync messages on the UI thread and updates the toasts and connection icon; most
 * session state is shared through GlobalData static fields.
 */
package com.example.s16rgbcontrolui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.data.DataSharedPreferences;
import com.example.data.GlobalData;
import com.example.data.HandlerMessage;
import com.example.data.RGBTCPData;
import com.example.data.TimeControl;
import com.example.rgb.RGBCommunication;
import com.example.rgb.RGBRules;
import com.example.rules.Wifirules;
import com.utils.SynAsyncTask;
import com.utils.YProgress;
import com.wificom.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

public class ServerActivity extends Activity {

	/**
	 * 用于显示wifiList的ListView及其适配器
	 */
	private ListView ListViewWifi;
	/**
	 * Wraps the same list object as list_ssid, so notifyDataSetChanged shows in-place edits to
	 * GlobalData.List_wifissid.
	 */
	private WifiListAdapter adapter;
	private RefreshableView refreshableView;

	/**
	 * 初始化Wifi管理员，存放发现Wifi列表的链表
	 */
	private WifiAdmin mWifiAdmin;
	/**
	 * Replaced in findcontrol by the global list, so the refresh callback and the adapter work on
	 * one list.
	 */
	private List<String> list_ssid = new ArrayList<String>();
	private WifiManager wifiManager;
	private WifiInfo info;
	/**
	 * Set on item click and read later by the dialog, the connect worker and the WIFI_CONNECT
	 * case.
	 */
	private String ssid;

	/**
	 * 程序进度条的进度，密码，连接次数
	 */
	private int schedule = 0;
	/**
	 * Overwritten with the dialog text before use and saved under ssid once an IP is obtained.
	 */
	private String password = "your_wifi_password";
	/**
	 * Counts polls in the sync wait; the value 200 after the loop marks a timeout.
	 */
	private int retryCount = 0;
	/**
	 * Written by serverHandler on the UI thread and polled by the worker thread, hence volatile.
	 */
	private volatile boolean isFinish = false;
	/**
	 * Progress written when no IP is obtained, and the ceiling schedule is compared against in the
	 * sync wait.
	 */
	private int MAXPROGRESS = 10;

	/**
	 * 控制连接提示
	 */
	private TextView tv_connectwifi;
	private ImageView connect_flag;

	/**
	 * 筛选Wifi列表的标志
	 */
	private String WifiSSid = "";

	/**
	 * 程序进度条
	 */
	private YProgress mProgress = null;

	/**
	 * 数据共享类
	 */
	private DataSharedPreferences dataSharedPreferences;

	private EditText mEditText;

	private Wifirules wifiRules;
	/**
	 * Rebuilt for every dialog so the title and view match the current ssid.
	 */
	AlertDialog.Builder builder;
	private Context mContext;
	private RGBRules rgbRules;
	/**
	 * Alternates between a started teardown thread and null on successive confirms while a link
	 * exists.
	 */
	Thread reconnect = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server);

		mContext = this; //主Activity

		// Registering the handler on the application lets other code, including
		// flushRGBCommuncation, post to this screen.
		GlobalData.app = (MyApplication) getApplication();
		GlobalData.app.setServerHandler(serverHandler);

		// A fresh screen starts with no completed sync.
		isFinish = false;

		findcontrol();
		Listener();
	}

	/**
	 * 初始化控件
	 */
	private void findcontrol() {
		connect_flag = (ImageView) findViewById(R.id.connect_flag); // 连接到的WiFi的靓灯图标
		tv_connectwifi = (TextView) findViewById(R.id.tv_connectwifi);// 连接到的WiFi的ssid
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view); // 下拉刷新可定义的View
		ListViewWifi = (ListView) findViewById(R.id.ListViewWifi); // 设备列表

		// Sharing the global list means scan results written elsewhere appear without a new
		// adapter.
		list_ssid = GlobalData.List_wifissid;

		adapter = new WifiListAdapter(this, list_ssid); // 设置WiFi列表适配器
		ListViewWifi.setAdapter(adapter);
		mWifiAdmin = new WifiAdmin(ServerActivity.this); // 初始化Wifi管理员
		mContext = ServerActivity.this;

		dataSharedPreferences = new DataSharedPreferences(mContext);

		// 检查是否正在连接，正在连接则显示出连接的SSID
		if (mWifiAdmin.IsOpenWifi() && mWifiAdmin.getWifiSSID() != null) {
			// Shows the current network's name only when WiFi is on and an SSID is reported.
			tv_connectwifi.setText(mWifiAdmin.getWifiSSID());
		}
	}

	/**
	 * example
	 */
	private void setexample() {

		// Appends 20 labels, "Ssid   : 0" through "Ssid   : 19", to the shared list, then installs
		// a new adapter over it.
		for (int i = 0; i < 20; i++) {
			String data = "Ssid   : " + i;
			list_ssid.add(data);
		}
		adapter = new WifiListAdapter(this, list_ssid); // 设置WiFi列表适配器
		ListViewWifi.setAdapter(adapter);
	}

	/**
	 * 控制变量的监听器
	 */
	@SuppressWarnings("static-access")
	private void Listener() {
		// 实现下拉刷新功能
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					// Starts a scan and waits 2 s on this thread so results have time to arrive
					// before they are read.
					mWifiAdmin.StartScan(); // 扫描wifi
					Thread.sleep(2000);
					final List<ScanResult> results = mWifiAdmin.getWifiList();
					// The adapter's list changes on the UI thread, which is then told.
					runOnUiThread(new Runnable() {
						public void run() {
							// The list is cleared and refilled on the UI thread because the
							// adapter reads it there.
							GlobalData.List_wifissid.clear();
							for (ScanResult sr : results) {
								// Only SSIDs containing WifiSSid are kept.
								if (sr.SSID.contains(WifiSSid)) {
									String ssid = sr.SSID;
									GlobalData.List_wifissid.add(ssid);
								}
							}
							adapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Outside the try so the refresh indicator is dismissed even when scanning throws.
				refreshableView.finishRefreshing();
			}
		}, 0);

		// 设置 wifiList 的监听事件，点击时弹出对话框
		ListViewWifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Stored in the field because the dialog and the connect worker read it later.
				ssid = adapter.getSsid(position);
				System.out.println("adapter.getSsid(position) " + adapter.getSsid(position));

				Log.i("检查IP", "连接前的ssid = " + ssid);

				showSsidDialog(); //点击后 显示了对话框

			}

		});
	}

	/**
	 * Resets the shared session state before a new connection attempt; isRun returns to true after
	 * flushRGBCommuncation cleared it, and isOpenHeart false lets FINSH_TIMEQUERY start the
	 * heartbeat again.
	 */
	private void clearData() {
		GlobalData.replyList.clear();
		GlobalData.readList.clear();
		GlobalData.isRun = true;
		GlobalData.isSending = false;
		GlobalData.isOpenHeart = false;
		GlobalData.isSendFail = false;
		GlobalData.isfinish = 0;
		GlobalData.isFirst = true;
		GlobalData.isFirstSending = true;
		GlobalData.tcpConnected = false;
		GlobalData.num.clear();
		GlobalData.numMap.clear();
		GlobalData.isFirst = true;
		// Without this the sync wait could end at once on a flag left from an earlier session.
		isFinish = false;
	}

	/*
	 * dialog显示
	 */
	private void showSsidDialog() {
		// A new EditText is made for each dialog because an Android view can be attached to only
		// one parent.
		mEditText = new EditText(this);

		// 检查是否存储有密码
		String mpassword = dataSharedPreferences.spGet(ssid);
		if (mpassword != null) {
			mEditText.setText(mpassword);
			mEditText.setSelection(mpassword.length());
		} else {
			mEditText.setText("");
		}

		System.out.println("ssid  :" + ssid);

		// Both branches end in CheckDialog, which always assigns a new builder.
		if (builder == null) {
			CheckDialog();
		} else {
			builder = null;
			CheckDialog();
		}
	}

	/*
	 * 检查密码对话框
	 */
	private void CheckDialog() {
		builder = new AlertDialog.Builder(this);
		builder.setTitle(ssid) //设置对话框的标题
				.setView(mEditText)// 把一个自定义好的 view 添加到对话框里面
				// 设置对话框的左右按钮
				// 返回值是一个AlertDialog.Builder，这样连续编程时可以连续使用多个 builder 方法
				.setPositiveButton(getString(R.string.connect), new DialogInterface.OnClickListener() {// 连接确认按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							if (mEditText.getText().toString().length() < 1) {
								Toast.makeText(ServerActivity.this, getString(R.string.passwordnotnull), Toast.LENGTH_SHORT).show();
							} else {

								// With no link, both handlers are told TCP_DISCONNECT so the icons
								// are hidden before connecting.
								if (GlobalData.rgbCommunication == null) {
									Message messageFail = Message.obtain();
									messageFail.what = HandlerMessage.TCP_DISCONNECT;
									serverHandler.sendMessage(messageFail);
									Message messageMain = Message.obtain();
									messageMain.what = HandlerMessage.TCP_DISCONNECT;
									GlobalData.app.mHandler.sendMessage(messageMain);
								}
								if (GlobalData.rgbCommunication != null) {
									// Toggle: when null, a thread running flushRGBCommuncation is
									// started and kept; when set, it is interrupted and cleared
									// without a new teardown. Only once rgbCommunication is null
									// does a confirm reach the connect path.
									if (reconnect == null) {
										reconnect = new Thread(new Runnable() {
											public void run() {
												flushRGBCommuncation();
											}
										});
										reconnect.start();
									} else {
										reconnect.interrupt();
										reconnect = null;
									}
								} else {
									clearData();

									final SynAsyncTask mAsyncTask = new SynAsyncTask(mContext, getString(R.string.connecting));
									mAsyncTask.setSynMethod(new Runnable() {
										@Override
										public void run() {

											// The date and week timer lists are refilled by the
											// sync and read by initTimecontrol.
											GlobalData.Listdata.clear();
											GlobalData.Listweek.clear();
											GlobalData.isFirst = true;

											// Forwards each progress change to the task's own
											// progress display.
											mProgress = new YProgress(new YProgress.OnProgressChange() {
												@Override
												public void onProgressChange(int curProgress) {
													mAsyncTask.SetProgress(curProgress);
												}
											});
											mProgress.setMaxProgress(7);
											mProgress.setProgress(schedule);

											// Wifi未打开时尝试打开
											while (!mWifiAdmin.IsOpenWifi()) {
												try {
													System.out.println(getString(R.string.noopenwifi));
													Thread.sleep(100);
													if (!mWifiAdmin.IsOpenWifi()) {
														mWifiAdmin.OpenWifi();
														Thread.sleep(8000);
													}
												} catch (Exception ex) {
													continue;
												}
												break;
											}
											mProgress.setProgress(++schedule);
											System.out.println(getString(R.string.openwifi));
											if (mWifiAdmin.IsOpenWifi() == true) {

												password = mEditText.getText().toString();
												// Builds a configuration from the chosen SSID and
												// typed password and adds it.
												WifiConfiguration wcg = mWifiAdmin.CreateWifiInfo(ssid, password, 3);
												mWifiAdmin.AddNetwork(wcg);
												Log.i("检查IP", "点击连接后的ssid = " + ssid);

												// tonext counts polls where the right network has no
												// IP yet; with the <= test up to 19 such one-second
												// polls run, since tonext goes 0 to 19 before the
												// loop exits.
												final int WIFI_TIME_OUT = 18;

												// 等待连接到所选WiFi并获取IP
												int tonext = 0;
												int tryindex = 0;
												while (tonext <= WIFI_TIME_OUT) {
													try {
														Thread.sleep(1000); // 休眠1秒

														wifiManager = (WifiManager) mContext
																.getSystemService(Context.WIFI_SERVICE);
														DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

														// The joined network's DHCP server address becomes
														// the TCP server IP used below.
														RGBTCPData.setServerIP(mWifiAdmin.getIpFromIntSigned(dhcpInfo.serverAddress));

														System.out.println(
																String.valueOf(mWifiAdmin.getIpFromIntSigned(dhcpInfo.serverAddress))
																		+ "服务器地址@@@");

														info = wifiManager.getConnectionInfo();
														System.out.println("info.getSSID()   " + info.getSSID());
														System.out.println("info.getIpAddress()   " + info.getIpAddress());
														Log.i("检查IP", "服务器地址:"
																+ mWifiAdmin.getIpFromIntSigned(dhcpInfo.serverAddress));
														Log.i("检查IP", "info.getSSID() " + info.getSSID());
														Log.i("检查IP", "info.getNetworkId() " + info.getNetworkId());

														// getSSID() wraps the name in quotes, so the first
														// and last characters are cut before comparing. On a
														// mismatch the wrong network is dropped, the timeout
														// count restarts, the next poll follows, and after 15
														// such resets the wait gives up.
														if (!ssid.equals(info.getSSID().substring(1, info.getSSID().length() - 1))) {
															Log.i("检查IP", ssid + " != "
																	+ info.getSSID().substring(1, info.getSSID().length() - 1));
															Log.i("检查IP", "断开错误WiFi的连接中。。。");
															mWifiAdmin.DisconnectWifi(info.getNetworkId());
															Thread.sleep(500);
															tonext = 0;
															if (++tryindex >= 15) {
																break;
															}
															Log.i("检查IP", "tryindex = " + tryindex);
															continue;
														}
														// Network id -1 resets the timeout and counts toward
														// the 15 retries but does not skip the IP check
														// below.
														if (info.getNetworkId() == -1) {
															Log.i("检查IP", "info.getNetworkId() = " + info.getNetworkId());
															Thread.sleep(500);
															tonext = 0;
															if (++tryindex >= 15) {
																break;
															}
															Log.i("检查IP", "tryindex = " + tryindex);
														}

														// schedule advances once per poll that reaches here,
														// so long waits push the bar forward.
														mProgress.setProgress(++schedule);

														if (info.getIpAddress() == 0) {
															tonext++;
															continue;
														}
														// With an IP, the host address and password are
														// stored, the global rules get the admin, SSID and
														// password, and the TCP link is opened to the DHCP
														// server address.
														GlobalData.hostIP = mWifiAdmin.getIPAddressToString(info.getIpAddress());
														dataSharedPreferences.spSave(ssid, password);
														GlobalData.wifirules.setmWifiAdmin(mWifiAdmin);
														GlobalData.wifirules.setSsid(ssid);
														GlobalData.wifirules.setPassword(password);
														GlobalData.rgbCommunication = new RGBCommunication(RGBTCPData.getServerIP(),
																RGBTCPData.getServerPort());

														mProgress.setProgress(++schedule);
														// The time is set and the timer list requested only
														// if the link opened.
														if (GlobalData.rgbCommunication.isOpen()) {
															GlobalData.rgbCommunication.setTimeAndGetTimeList();
														}

														mProgress.setProgress(++schedule);
														break;

													} catch (InterruptedException e) {
														e.printStackTrace();
													}
												}
												// No IP after the wait: the bar is filled and case
												// WIFI_DISCONNECT shows the WiFi-disconnected
												// toast.
												if (info.getIpAddress() == 0) {
													mProgress.setProgress(MAXPROGRESS);
													Message msg = Message.obtain();
													msg.what = HandlerMessage.WIFI_DISCONNECT;
													serverHandler.sendMessage(msg);
													Log.i("检查IP", "无法得到IP");
													return;
												}

												// Waits for isFinish, which the handler sets in
												// SYN_MSG and FINSH_TIMEQUERY only when
												// GlobalData.isfinish is 2. retryCount runs from 2
												// to 200 in 80 ms steps, about 16 s, and nudges the
												// progress once at 3.
												retryCount = 1;
												while (true) {
													if (isFinish) {
														break;
													} else {
														if (++retryCount == 3) {
															if (schedule != MAXPROGRESS) {
																mProgress.setProgress(++schedule);
															}
														}

														try {
															Thread.sleep(80);

														} catch (InterruptedException e) {
															e.printStackTrace();
														}
														// Counting from 1, this exit comes after 199
														// increments of about 80 ms each.
														if (retryCount == 200) {
															break;
														}
													}
												}

												// On success the main handler gets CONNECT_OPEN,
												// this screen gets WIFI_CONNECT, and the timer list
												// is rebuilt from the synced data.
												if (isFinish) {
													if (info.getIpAddress() != 0) {

														System.out.println(info.getIpAddress() + " info + ip");
														Log.i("检查IP", "成功 " + info.getSSID() + " ssid");
														Log.i("检查IP", "成功 " + info.getNetworkId() + " info + id");
														Message msg = Message.obtain();
														msg.what = HandlerMessage.CONNECT_OPEN;
														GlobalData.app.mHandler.sendMessage(msg);

														Message messageSuccess = Message.obtain();
														messageSuccess.what = HandlerMessage.WIFI_CONNECT;

														serverHandler.sendMessage(messageSuccess);

														initTimecontrol();

													}
													// 7 matches the maximum set on mProgress, filling
													// the bar.
													mProgress.setProgress(7);
													return;
												} else {
													Log.i("检查IP", "失败 " + info.getSSID() + " ssid");
													Log.i("检查IP", "失败 " + info.getIpAddress() + "info +ip");

												}

												// On timeout the disconnected toast (SYN_FAIL)
												// appears only if the TCP link reports not
												// connected, and both handlers are told the sync
												// failed.
												if (retryCount == 200 && !isFinish) {
													// Each null check guards the next call in the chain
													// to the TCP object.
													mProgress.setProgress(7);

													if (GlobalData.rgbCommunication != null) {
														if (GlobalData.rgbCommunication.getRgbRules() != null) {
															if (GlobalData.rgbCommunication.getRgbRules().getTcp() != null) {
																if (!GlobalData.rgbCommunication.getRgbRules().getTcp()
																		.getConnected()) {
																	Message msg = Message.obtain();
																	msg.what = HandlerMessage.SYN_FAIL;
																	serverHandler.sendMessage(msg);
																}
															}
														}
													}

													// Both this screen and the main handler hide their
													// connected state after a failed sync.
													Message message = Message.obtain();
													message.what = HandlerMessage.TCP_DISCONNECT;
													serverHandler.sendMessage(message);

													Message messageFail = Message.obtain();
													messageFail.what = HandlerMessage.TCP_DISCONNECT;
													GlobalData.app.mHandler.sendMessage(messageFail);

												}
											} else {
												// WiFi could not be switched on, so no connection is
												// attempted.
												Message msg = Message.obtain();
												msg.what = HandlerMessage.WIFI_DISCONNECT;
												serverHandler.sendMessage(msg);
											}

										}

									});

									mAsyncTask.execute();
									// Resets the stage counter once the task has been launched.
									schedule = 0;
								}

							}

						} catch (Exception e) {
							// Any exception in the click handling is only logged.
							Log.e("检查", "" + e);
						}
					}

				}).setNegativeButton(getString(R.string.cancel), null); //设置取消按钮
		builder.create();
		builder.show();

	}

	/**
	 * 重连接功能
	 */
	private void flushRGBCommuncation() {
		Log.i("多次重连接", "多次重连接");
		// Cleared here and set back to true by clearData before the next connection.
		GlobalData.isRun = false;
		Message messageFail = Message.obtain();
		messageFail.what = HandlerMessage.TCP_DISCONNECT;
		GlobalData.app.serverHandler.sendMessage(messageFail);
		Message messageMain = Message.obtain();
		messageMain.what = HandlerMessage.TCP_DISCONNECT;
		GlobalData.app.mHandler.sendMessage(messageMain);
		if (GlobalData.rgbCommunication != null) {
			// The reader thread and heartbeats are stopped before the TCP link is closed through
			// the rules object.
			GlobalData.rgbCommunication.closeReadThread();
			GlobalData.rgbCommunication.closeHeart();
			if (GlobalData.rgbCommunication.getRgbRules() != null) {
				GlobalData.rgbCommunication.getRgbRules().closeHeart();
				GlobalData.rgbCommunication.getRgbRules().closeTCP();
				GlobalData.tcpConnected = false;
			}

			// Clearing the field sends the next dialog confirm down the connect path.
			GlobalData.rgbCommunication = null;
		}

	}

	/**
	 * 控制Handler 控制消息
	 */
	public Handler serverHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerMessage.SYN_FAIL: // 连接断开,更新UI
				Toast.makeText(ServerActivity.this, getString(R.string.disconnectedNow), Toast.LENGTH_SHORT).show();

				// Clears the sync stage after a reported failure.
				GlobalData.isfinish = 0;
				break;
			case HandlerMessage.TCP_DISCONNECT:// 同步失败
				connect_flag.setVisibility(View.INVISIBLE);

				break;
			case HandlerMessage.TCP_CONNECT:// 同步成功
				connect_flag.setVisibility(View.VISIBLE);
				break;
			case HandlerMessage.WIFI_DISCONNECT:// wifi断开
				Toast.makeText(ServerActivity.this, getString(R.string.Wifidisconnect), Toast.LENGTH_SHORT).show();

				break;
			case HandlerMessage.SYN_MSG:// 同步消息
				System.out.println(GlobalData.isfinish + "SYN_MSG");
				// Only a sync stage of 2 ends the worker's wait with success.
				if (GlobalData.isfinish == 2) {
					isFinish = true;
				}
				break;
			case HandlerMessage.FINSH_TIMEQUERY:// 定时查询完成
				System.out.println(GlobalData.isfinish + "FINSH_TIMEQUERY");
				if (GlobalData.rgbCommunication != null && GlobalData.rgbCommunication.getRgbRules() != null
						&& GlobalData.rgbCommunication.getRgbRules().getTcp() != null
						&& GlobalData.rgbCommunication.getRgbRules().getTcp().getConnected()) {
					// The heartbeat is opened once per connection while TCP is connected;
					// clearData resets isOpenHeart.
					if (!GlobalData.isOpenHeart) {
						GlobalData.rgbCommunication.openHeart();
						GlobalData.isOpenHeart = true;
					}
				}
				if (GlobalData.isfinish == 2) {
					isFinish = true;
				}
				break;
			case HandlerMessage.WIFI_CONNECT:// 连接成功,更新UI
				Toast.makeText(ServerActivity.this, getString(R.string.connectsuccess), Toast.LENGTH_LONG).show();
				// Shows the SSID that was just joined at the top of the screen.
				tv_connectwifi.setText(ssid); //顶上的wifi设置名称

				connect_flag.setVisibility(View.VISIBLE);

				break;

			default:
				break;
			}
		}

	};

	/*
	 * 按num的顺序合并按日期和按周的定时列表
	 */
	private void initTimecontrol() {
		// Rebuilds ListTime in GlobalData.num order: each num entry, parsed to an int, looks up
		// numMap; true takes the next date entry, false the next week entry. Example: num
		// ["3","5","7"] with numMap {3:true, 5:false, 7:true} gives Listdata[0], Listweek[0],
		// Listdata[1]. A num entry missing from numMap unboxes null and throws
		// NullPointerException; Listdata and Listweek must hold at least as many entries as there
		// are true and false flags.
		GlobalData.ListTime.clear();

		int datacount = 0;
		int weekcount = 0;
		for (int i = 0; i < GlobalData.num.size(); i++) {
			if (GlobalData.numMap.get(Integer.parseInt(GlobalData.num.get(i)))) {

				TimeControl controldata = GlobalData.Listdata.get(datacount);
				controldata.setData(true);
				datacount++;
				GlobalData.ListTime.add(controldata);
			} else {

				TimeControl controlweek = GlobalData.Listweek.get(weekcount);
				controlweek.setData(false);
				weekcount++;
				GlobalData.ListTime.add(controlweek);
			}

		}

	}
}
