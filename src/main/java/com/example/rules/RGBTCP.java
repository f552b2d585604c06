/*
 * Keeps one TCP socket to a server and sends commands one at a time through a queue of WriteThread
 * objects. Each sendOrder overload appends an entry and may start the head. A running entry builds
 * its packet with SendData and writes it, and 2 s after each write it looks in
 * GlobalData.replyList or readList for a reply keyed by getOrder. When it gets a reply or uses up
 * its attempts, it is removed and starts the next head. openLink must succeed before getConnected
 * is true, and connection changes are posted to the app's handlers.
 */
package com.example.rules;

import android.app.AlarmManager;
import android.os.Message;

import com.example.data.GlobalData;
import com.example.data.HandlerMessage;
import com.example.data.SendData;
import com.example.data.TimeControlByData;
import com.example.data.TimeControlByWeek;
import com.example.rgb.HeartThread;
import com.example.rgb.ReadThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RGBTCP {
	private int TIMEOUT = 60 * 1000; // 超时，超过60s
	/**
	 * Packet of the most recent WriteThread; as a field of the outer object it is shared by all
	 * entries, and bytes 12 to 14 are read back from it to match replies.
	 */
	private byte[] sendBuffer;
	public InputStream inputstream = null;
	public OutputStream outputstream = null;
	private SendData send = null;
	public boolean READ_ENABLE = false; // 接收数据，停止标志
	private Socket mSocket = null; // 连接服务器socket
	public boolean isHeartSend = false; // 心跳包标志
	// 同步当前线程对象
	private Object lock = new String("lock");
	/**
	 * Index 0 is the entry that runs, and each finishing entry removes one and starts the new
	 * head. As a synchronized list, single calls are atomic, but iteration needs the list's own
	 * lock.
	 */
	private List<WriteThread> writeThreadList = null;
	/**
	 * While true, sendOrder starts a non-running head even when other entries wait behind it; the
	 * first start clears it.
	 */
	private boolean firstWrite = true;
	// 要删除的数据包的线程
	private List<WriteThread> writeThreadListDeleted = new ArrayList<WriteThread>();

	private String SERVERIP;
	private int SERVERPORT;

	public RGBTCP(String SERVERIP, int SERVERPORT) {
		this.SERVERIP = SERVERIP;
		this.SERVERPORT = SERVERPORT;
		send = new SendData();
		inputstream = null;
		outputstream = null;
		writeThreadList = Collections.synchronizedList(new ArrayList<WriteThread>());
	}

	public int getWriteThreadSize() {
		return writeThreadList != null ? writeThreadList.size() : 0;
	}

	public String getSERVERIP() {
		return SERVERIP;
	}

	public void setSERVERIP(String sERVERIP) {
		SERVERIP = sERVERIP;
	}

	public int getSERVERPORT() {
		return SERVERPORT;
	}

	public void setSERVERPORT(int sERVERPORT) {
		SERVERPORT = sERVERPORT;
	}

	public InputStream getInputstream() {
		return inputstream;
	}

	public OutputStream getOutputstream() {
		return outputstream;
	}

	public SendData getSend() {
		return send;
	}

	public Socket getmSocket() {
		return mSocket;
	}

	/**
	 * When connected, marks SendData for exit and writes one heart packet, trying up to three
	 * times 10 ms apart and returning after the first write that does not throw.
	 */
	public void closeHeart() {
		if (getConnected()) {
			send.setExit(true);

			byte[] buff = send.heartPacket();
			for (int i = 0; i < 3; i++) {
				try {
					if (getConnected()) { // 连接成功
						outputstream.write(buff);
						return;
					}

				} catch (IOException e) {
					System.out.println("退出失败");
					e.printStackTrace();
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 设置服务器ip地址
	public void SetServerIp(String ip) {
		SERVERIP = ip;
	}

	// 判断是否已连接
	public boolean getConnected() {
		return READ_ENABLE && mSocket != null && inputstream != null
				&& outputstream != null;
	}

	public void openSendHeartThread() {
		new HeartThread(TIMEOUT, 3, this).start();
	}

	/*
	 * 发送数据包
	 */
	public void sendOrder(int flag10, int key) {
		// Queued duplicates go first, then the command is appended with three attempts. Example:
		// with an empty queue the new entry is index 0 and starts here; behind a running head it
		// waits until that thread finishes and starts it.
		if (writeThreadList != null) {
			// 如果有要发送的命令，则删除较早的重复的命令
			hasSameOrder(flag10, key);
			writeThreadList.add(new WriteThread(flag10, key, 3, false));
			if ((firstWrite && writeThreadList.size() > 0 && !writeThreadList
					.get(0).isRunning)
					|| (writeThreadList.size() == 1 && !writeThreadList.get(0).isRunning)) { // 列表中已经有一个了，而且没在运行中，也要启动
				System.out.println("1006");
				writeThreadList.get(0).start();
				writeThreadList.get(0).isRunning = true;
				if (firstWrite) {
					firstWrite = !firstWrite;
				}
			}
		}
	}

	/**
	 * Query form: key stays 0, so run() builds a queryOrder packet when flag10 is 0x05, and no
	 * duplicates are removed.
	 */
	public void sendOrder(int flag10, int flag1, int flag2, int num) {
		if (writeThreadList != null) {
			writeThreadList.add(new WriteThread(flag10, flag1, flag2, 3, false,
					num));
			System.out.println(writeThreadList.get(0).isAlive() + ":thread:"
					+ writeThreadList.get(0).isRunning);
			if ((firstWrite && writeThreadList.size() > 0 && !writeThreadList
					.get(0).isRunning)
					|| (writeThreadList.size() == 1 && !writeThreadList.get(0).isRunning)) { // 列表中已经有一个了，而且没在运行中，也要启动
				System.out.println("1006");
				writeThreadList.get(0).start();
				writeThreadList.get(0).isRunning = true;
				firstWrite = false;
			}
		}
	}

	/*
	 * 判断重复的指令
	 */
	private void hasSameOrder(int flag10, int key) {
		// Only the six settings-type orders are de-duplicated. This runs before the new entry is
		// appended, so it scans only when two or more entries are already queued, and entries
		// marked running are kept.
		switch (getOrder((byte) flag10, (byte) key)) {
		case HandlerMessage.SETTING_MSG:// 开关功能
		case HandlerMessage.TIME_MSG:
		case HandlerMessage.DMX_MSG:
		case HandlerMessage.PLAYLIST_MSG:
		case HandlerMessage.GAMMA_MSG:
		case HandlerMessage.LANGUAGE_MSG:
			// 遍历WriteThread找到未发的相同命令
			if (writeThreadList != null && writeThreadList.size() > 1) {
				// The write threads change the list too, so it is walked while holding it.
				synchronized (writeThreadList) {
					for (WriteThread wt : writeThreadList) {
						if (wt.typeOrder == getOrder((byte) flag10, (byte) key)) {
							// 只删除还没开始发送的
							if (!wt.isRunning) {
								// Duplicates are gathered and dropped in one removeAll after the
								// scan, not during iteration.
								writeThreadListDeleted.add(wt);
							}
						}
					}
					writeThreadList.removeAll(writeThreadListDeleted);
				}

			}
			break;

		default:
			break;
		}
	}

	// 定时控制
	public void sendOrder(int flag10, int key, TimeControlByData data,
			TimeControlByWeek week) {
		// Timer form: run() sends the date data for OCB7 keys and the week data for OCB8 keys, and
		// typeOrder stays 0.
		if (writeThreadList != null) {

			writeThreadList.add(new WriteThread(flag10, key, 3, false, data,
					week));
			System.out.println(writeThreadList.get(0).isAlive() + "::"
					+ writeThreadList.get(0).isRunning);
			if ((firstWrite && writeThreadList.size() > 0 && !writeThreadList
					.get(0).isRunning)
					|| (writeThreadList.size() == 1 && !writeThreadList.get(0).isRunning)) { // 列表中已经有一个了，而且没在运行中，也要启动
				System.out.println("1006");
				writeThreadList.get(0).start();
				writeThreadList.get(0).isRunning = true;
				if (firstWrite) {
					firstWrite = !firstWrite;
				}
			}
		}
	}

	// 发送控制数据包
	public void SendData(byte[] buff) {
		// While tcpConnected is false, a successful write sets it and posts TCP_CONNECT. An
		// IOException clears READ_ENABLE, so later attempts skip writing, and posts TCP_DISCONNECT
		// to both handlers.
		try {
			if (outputstream != null) {
				outputstream.flush();
				outputstream.write(buff, 0, buff.length);
				if (!GlobalData.tcpConnected) {
					GlobalData.tcpConnected = true;
					Message messageWIFI = Message.obtain();
					messageWIFI.what = HandlerMessage.TCP_CONNECT;
					GlobalData.app.serverHandler.sendMessage(messageWIFI);

				}
			}
		} catch (IOException e) {
			READ_ENABLE = false;
			GlobalData.tcpConnected = false;
			Message messageDisconnect = Message.obtain();
			messageDisconnect.what = HandlerMessage.TCP_DISCONNECT;
			GlobalData.app.serverHandler.sendMessage(messageDisconnect);
			Message messageFail = Message.obtain();
			messageFail.what = HandlerMessage.TCP_DISCONNECT;
			GlobalData.app.mHandler.sendMessage(messageFail);

			e.printStackTrace();
		}

	}

	// 关闭连接
	public void close() {
		// READ_ENABLE is cleared before the streams close, so getConnected turns false first, with
		// a 10 ms pause between the steps.
		if (READ_ENABLE) {
			READ_ENABLE = false;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		CloseLink();
	}

	// 开启接收数据线程
	public void listenerState() {
		new ReadThread(this).start();

	}

	/**
	 * One queued command. isRunning keeps a started entry from being started again or removed as a
	 * duplicate, and typeOrder is set only by the key constructor.
	 */
	public class WriteThread extends Thread {
		private int flag10 = 0;
		private int key = 0;
		private int repeat = 0;
		private boolean isRunning = false;
		public int typeOrder = 0;
		private int queryFlag1 = 0, queryFlag2 = 0, queryNum = 0;
		private TimeControlByData timeControlByData = null;
		private TimeControlByWeek timeControlByWeek = null;

		public WriteThread(int flag10, int flag1, int flag2, int repeat,
				boolean isRunning, int num) {
			this.flag10 = flag10;
			queryFlag1 = flag1;
			queryFlag2 = flag2;
			this.repeat = repeat;
			this.isRunning = isRunning;
			queryNum = num;
		}

		public WriteThread(int flag10, int key, int repeat, boolean isRunning) {
			this.flag10 = flag10;
			this.key = key;
			this.repeat = repeat;
			this.isRunning = isRunning;
			typeOrder = getOrder((byte) flag10, (byte) key);
		}

		public WriteThread(int flag10, int key, int repeat, boolean isRunning,
				TimeControlByData data, TimeControlByWeek week) {
			this.flag10 = flag10;
			this.key = key;
			this.repeat = repeat;
			this.isRunning = isRunning;
			timeControlByWeek = week;
			timeControlByData = data;
		}

		@Override
		public void run() {

			// The alarm is cancelled while this command runs and re-armed alarmTime from now at
			// the end, however the attempts end.
			isRunning = true;
			GlobalData.isSendFail = false;
			GlobalData.alarmManager.cancel(GlobalData.pendingIntent);

			// A nonzero key sends the date timer for OCB7, the week timer for OCB8, or a plain
			// datagram; key 0 with flag10 0x05 builds a query.
			if (key != 0) {
				if (key == GlobalData.OCB7) {
					if (timeControlByData != null) {
						sendBuffer = send.timeControlOne(flag10, key, true,
								timeControlByData);
					}
				} else if (key == GlobalData.OCB8) {
					if (timeControlByWeek != null) {
						sendBuffer = send.timeContronTwo(flag10, key, true,
								timeControlByWeek);
					}
				} else {

					sendBuffer = send.sendDatagram(flag10, key, true);
				}
			} else {
				if (flag10 == 0x05) {
					sendBuffer = send.queryOrder(5, 0, queryFlag1, queryFlag2,
							queryNum, true);
				}
			}

			int i = 0;
			// 发送三次
			for (i = 0; i < repeat; i++) {
				GlobalData.isSending = true;
				// An attempt writes only when connected and the packet has more than 14 bytes.
				// Otherwise it is skipped with no wait, so a dropped link uses up all attempts at
				// once.
				if (getConnected() && sendBuffer != null
						&& sendBuffer.length > 14) {
					// getOrder returns QUERY_MSG for any key when byte 12 is 0xcc, so only that
					// first byte decides isQueryReply.
					if (getOrder(sendBuffer[12], sendBuffer[13]) != HandlerMessage.QUERY_MSG) {
						GlobalData.isQueryReply = false;
					} else {
						GlobalData.isQueryReply = true;

					}
					isHeartSend = false;
					SendData(sendBuffer);
					try {
						// The lists are checked once, 2 s after the write; a reply that is not
						// there by then leads to a resend.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Replies are matched by the decimal string of the order code. For example,
					// order 0x0201, SETTING_MSG, is looked up as "513". The entry is removed on a
					// match, so a later identical command needs a fresh reply.
					if (GlobalData.replyList.contains(getOrder(sendBuffer[12],
							sendBuffer[13]) + "")) {
						GlobalData.isSendFail = false;

						System.out.println("come:"
								+ getOrder(sendBuffer[12], sendBuffer[13])
								+ "test10_29");
						if (GlobalData.replyList.contains(getOrder(
								sendBuffer[12], sendBuffer[13]) + "")) {
							GlobalData.replyList.remove(getOrder(
									sendBuffer[12], sendBuffer[13]) + "");
							// 避免数组越界
							if (writeThreadList.indexOf(this) >= 0) {
								System.out.println(writeThreadList
										.indexOf(this) + ":index");
								writeThreadList.get(writeThreadList
										.indexOf(this)).isRunning = false;
								synchronized (lock) {
									writeThreadList.remove(writeThreadList
											.indexOf(this));
								}

							}
						}
						// Each finishing entry starts the next one; after the first start,
						// sendOrder only starts a head that is the sole entry.
						if ((writeThreadList.size() > 0 && !writeThreadList
								.get(0).isRunning)) {
							System.out.println("1006");
							writeThreadList.get(0).start();
							writeThreadList.get(0).isRunning = true;
						}
						GlobalData.isSending = false;
						break;
					} else if ((getOrder(sendBuffer[12], sendBuffer[13]) == HandlerMessage.QUERY_MSG)
							&& (GlobalData.readList
									.contains(getOrder(sendBuffer[13],
											sendBuffer[14]) + "")
									|| GlobalData.readList
											.contains(getOrder((byte) 0x02,
													(byte) 0xff) + "") || GlobalData.readList
									.contains(getOrder((byte) 0x05, (byte) 0x00)
											+ ""))) {
						// A query counts as answered when readList holds the order from bytes 13
						// and 14, getOrder(0x02, 0xff), which is "0", or the 0x05, 0x00 order. All
						// matching entries are removed, then index 0 is dropped as the running
						// head.
						GlobalData.isSendFail = false;
						System.out.println("查询指令得到响应" + sendBuffer[13]
								+ ";" + sendBuffer[14]);
						if (GlobalData.readList.contains(getOrder((byte) 0x05,
								(byte) 0x00) + "")) {
							GlobalData.readList.remove(getOrder((byte) 0x05,
									(byte) 0x00) + "");
						}
						if (GlobalData.readList.contains(getOrder(
								sendBuffer[13], sendBuffer[14]) + "")) {
							GlobalData.readList.remove(getOrder(
									sendBuffer[13], sendBuffer[14]) + "");
						}
						if (GlobalData.readList.contains(getOrder((byte) 0x02,
								(byte) 0xff) + "")) {
							GlobalData.readList.remove(getOrder((byte) 0x02,
									(byte) 0xff) + "");
						}
						if (writeThreadList.size() >= 0) {
							writeThreadList.get(0).isRunning = false;
							synchronized (lock) {
								writeThreadList.remove(0);
							}

						}
						if ((writeThreadList.size() > 0 && !writeThreadList
								.get(0).isRunning)) {
							System.out.println("1006");
							writeThreadList.get(0).start();
							writeThreadList.get(0).isRunning = true;
						}
						GlobalData.isSending = false;
						break;
					}
				}

			}
			// i reaches 3 only when every attempt passed without a reply, and every caller passes
			// repeat 3. The head is dropped and the next one started so the queue keeps moving
			// after a failure. SETTING_FAIL is always posted; SYN_FAIL is posted only when byte 12
			// is 0xcc and byte 13 is 0x05.
			if (i == 3 && writeThreadList.get(0) != null) {
				if (sendBuffer[12] == (byte) 0xcc && sendBuffer[13] == 0x05) {
					Message msg2 = Message.obtain();
					msg2.what = HandlerMessage.SYN_FAIL;
					GlobalData.app.mHandler.sendMessage(msg2);
				}

				GlobalData.isSendFail = true;

				writeThreadList.get(0).isRunning = false;
				synchronized (lock) {
					writeThreadList.remove(0);
				}

				if ((writeThreadList.size() > 0 && !writeThreadList.get(0).isRunning)) {
					System.out.println("1006");
					writeThreadList.get(0).start();
					writeThreadList.get(0).isRunning = true;
				}
				Message msg = Message.obtain();
				msg.what = HandlerMessage.SETTING_FAIL;
				GlobalData.app.mHandler.sendMessage(msg);
			}
			GlobalData.alarmManager.set(AlarmManager.RTC,
					(System.currentTimeMillis() + GlobalData.alarmTime),
					GlobalData.pendingIntent);
		}
	}

	// 连接socket
	public synchronized boolean openLink() {
		// Returns true untouched when READ_ENABLE is set. Otherwise it makes a blocking Socket
		// connect and fetches both streams. If either stream is missing, the partial link is
		// closed and false is returned; otherwise READ_ENABLE is set and TCP_CONNECT is posted if
		// tcpConnected was false.
		boolean value = true;
		if (!READ_ENABLE) {
			mSocket = null;
			inputstream = null;
			outputstream = null;
			System.out.println("tcp  disconnected!");
			try {
				// 创建连接服务器的socket
				mSocket = new Socket(SERVERIP, SERVERPORT);
				System.out.println("tcp  connected!");

			} catch (UnknownHostException e1) {
				System.out.println("UnknownHostException" + e1);
				e1.printStackTrace();
			} catch (IOException e1) {
				System.out.println("IOException" + e1);
				e1.printStackTrace();
			}

			if (mSocket != null) {
				try {// 创建数据流
					inputstream = mSocket.getInputStream();
					System.out.println(inputstream + "::inputstream +openlink");
					outputstream = mSocket.getOutputStream();
				} catch (IOException e) {
					e.printStackTrace();

				}
			}
			if (inputstream == null || outputstream == null) {
				CloseLink();
				return false;
			}

			if (!READ_ENABLE) {
				READ_ENABLE = true;
				if (!GlobalData.tcpConnected) {
					GlobalData.tcpConnected = true;

					Message messageWIFI = Message.obtain();
					messageWIFI.what = HandlerMessage.TCP_CONNECT;

					GlobalData.app.serverHandler.sendMessage(messageWIFI);
				}

			} else {
				value = false;
			}

		}

		return value;
	}

	// 关闭socket
	private void CloseLink() {

		// Closes input, output, then socket. Each field is nulled only after its close returns,
		// and stream close errors are ignored so the rest still close. READ_ENABLE is left as it
		// is.
		if (inputstream != null) {
			try {
				inputstream.close();

				inputstream = null;

			} catch (IOException e) {
			}
		}
		if (outputstream != null) {
			try {
				outputstream.close();
				outputstream = null;
			} catch (IOException e) {
			}
		}

		if (mSocket != null) {
			try {
				mSocket.close();
				mSocket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/*
	 * 把byte大小上的apis,key,转int,关键点字段包括apis,key
	 */
	private int getOrder(byte apis, byte key) {

		// Bytes are compared through (byte) casts since values above 0x7f are negative, e.g. 0xcc
		// is -52. For 0xcc, 0xff, 0x01 and 0x05 the key is ignored. 0x02 with 0xff gives 0, and
		// 0x02 with an unlisted key such as 0x07, or any other first byte, gives -1.
		if (apis == (byte) 0x02) {
			switch (key) {
			case (byte) 0x01:
				return HandlerMessage.SETTING_MSG;
			case (byte) 0x02:
				return HandlerMessage.TIME_MSG;
			case (byte) 0x03:
				return HandlerMessage.DMX_MSG;
			case (byte) 0xb1:
				return HandlerMessage.PLAYLIST_MSG;
			case (byte) 0xb2:
				return HandlerMessage.GAMMA_MSG;
			case (byte) 0xd1:
				return HandlerMessage.CONTORL_DATA_MSG;
			case (byte) 0xd2:
				return HandlerMessage.CONTORL_WEEK_MSG;
			case (byte) 0xd3:
				return HandlerMessage.DELETE_MSG;
			case (byte) 0xc1:
				return HandlerMessage.LANGUAGE_MSG;
			case (byte) 0xff:
				return 0x00;
			}
		} else if (apis == (byte) 0xcc) {
			return HandlerMessage.QUERY_MSG;
		} else if (apis == (byte) 0xff) {
			return HandlerMessage.HEART_MSG;
		} else if (apis == (byte) 0x01) {
			return HandlerMessage.SYN_MSG;
		} else if (apis == (byte) 0x05) {
			return HandlerMessage.QUERY_MSG_ALL;
		}
		return -1;
	};
}
