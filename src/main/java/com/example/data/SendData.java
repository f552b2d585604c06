/*
 * Builds the byte packets sent to a device: a header (start byte 0x01, five 0xff bytes,
 * online/standalone mode, send/return flag, two bytes taken from the host address, a two-byte size
 * value), a command byte at 12, a sub-command at 13, a body, and a two-byte checksum at the end.
 * sendDatagram picks the packet size and command bytes from flag and key, allocates data and calls
 * initData for the header. For most settings keys it then calls the matching builder and returns
 * its packet. Sync, query and time-control packets are built by methods that call sendDatagram
 * first and then fill the body, mostly from static GlobalData fields. Each body-filling method
 * ends with getDataPackCrc, while heartPacket builds and checksums its own fixed 15-byte array.
 */
package com.example.data;

import android.util.Log;

import com.utils.DataRGB;

import java.util.ArrayList;

public class SendData {
	/**
	 * Current outgoing packet. Each sendDatagram call that matches a case replaces it with a fresh
	 * zeroed array, and the builders write into it. A builder called without a prior sendDatagram
	 * therefore writes into whatever packet was built last, or throws NullPointerException before
	 * any packet exists.
	 */
	byte[] data;
	/**
	 * Heartbeat packet, allocated once and rewritten in place by every heartPacket call.
	 */
	byte[] heartData = new byte[15];
	/**
	 * Running sum for the checksum. It is reset before each computation, so between calls it only
	 * holds the last sum.
	 */
	int total = 0;
	/**
	 * Holds the mode list of the last time-control packet built.
	 */
	ArrayList<String> modes = new ArrayList<String>();

	/**
	 * Read by initData and heartPacket for header byte 7. sendDatagram overwrites it with its
	 * argument on every call.
	 */
	private boolean isSend = true;
	/**
	 * One-shot flag, read and cleared by heartPacket.
	 */
	private boolean isExit = false;

	public void setExit(boolean isExit) {
		this.isExit = isExit;
	}

	public void setSend(boolean isSend) {
		this.isSend = isSend;
	}

	/**
	 * 初始化发送包头数据包
	 */
	public void initData() {
		// Writes header bytes 0 to 9 only, so callers may set bytes 10 to 12 before or after this
		// call. isSend must already hold the wanted flag.
		total = 0;
		data[0] = 0x01;
		data[1] = (byte) 0xff;
		data[2] = (byte) 0xff;
		data[3] = (byte) 0xff;
		data[4] = (byte) 0xff;
		data[5] = (byte) 0xff;
		if (GlobalData.isOnline) {
			data[6] = 2; // 0:遥控,1:单机2:联机
		} else {
			data[6] = 1; // 0:遥控,1:单机2:联机
		}
		if (isSend) {
			data[7] = 1; // 1：发送，0：返回
		} else {
			data[7] = 0; // 1：发送，0：返回
		}
		// If the host address fails the check in setIP, bytes 8 and 9 keep their prior value,
		// which is zero in a freshly allocated packet.
		setIP(GlobalData.hostIP, data);
	}

	/**
	 * For an address w.x.y.z, y goes to the first index and z to the second, each parsed as
	 * decimal and cast to a byte. The first substring drops "w.", and the second keeps the text
	 * between the next dot and the last dot. Strings without a dot, or shorter than seven
	 * characters, are ignored.
	 */
	private void setIP(String serverIP, byte[] data) {
		if (serverIP.contains(".") && serverIP.length() >= 7) {
			String temp = serverIP.substring(serverIP.indexOf(".") + 1);
			System.out.println(temp + "temp1");
			temp = temp.substring(temp.indexOf(".") + 1, temp.lastIndexOf("."));
			System.out.println(temp + "temp");
			String ipHighS = temp;
			String ipLowS = serverIP.substring(serverIP.lastIndexOf(".") + 1);
			System.out.println("ip地址高位：" + Integer.parseInt(ipHighS));
			data[8] = (byte) Integer.parseInt(ipHighS);// IP高位
			System.out.println("ip地址高位：" + Integer.parseInt(ipLowS));
			data[9] = (byte) Integer.parseInt(ipLowS);// IP低位
		}
	}

	/*
	 * sendDatagram() 功能：创建发送数据包，根据flag判断方法 参数:flag 第一组命令
	 * 参数：key 第二组命令
	 * 参数：isSend
	 * 发送/回传标志，默认发送isSend=true,回传isSend=false 返回：设置命令的数据包，其它情况为null
	 */
	public byte[] sendDatagram(int flag, int key, boolean isSend) {
		// Stored before initData runs, because initData reads it for header byte 7.
		this.isSend = isSend;
		System.out.println("come sendDatagram!!!");
		System.out.println(key);
		switch (flag) {
		// Sync packet: 47 bytes with command 0x01. This path returns null, and SynchronizedOrder
		// fills the body.
		case 0x01:
			data = new byte[47];
			// Bytes 10 and 11 hold a big-endian value equal to the packet length minus 14 in every
			// case here: 47 − 14 = 33 = 0x21, 27 − 14 = 13 = 0x0D, 48 − 14 = 34 = 0x22, 20 − 14 =
			// 6 = 0x06.
			data[10] = 0x00;
			data[11] = 0x21;
			data[12] = 0x01;
			initData();
			break;
		case 0x02:

			System.out.println(key);
			// Each 27-byte case returns the packet built by its builder. Cases 0xd1 and 0xd2
			// instead allocate 48 bytes, return null and leave the body to the time-control
			// methods.
			switch (key) {
			case 0x01:// configuration set-up variable
				data = new byte[27];
				data[10] = 0x00;
				data[11] = 0x0D;
				data[12] = 0x02;
				initData();
				return pagesetting();
			case 0x02:// configuration time set-up
				data = new byte[27];
				data[10] = 0x00;
				data[11] = 0x0D;
				data[12] = 0x02;
				initData();
				return timesetting();
			case 0x03:// configuration Dmx address variable
				data = new byte[27];
				data[10] = 0x00;
				data[11] = 0x0D;
				data[12] = 0x02;
				initData();
				return DMXaddresssetting();
			case 0xb1:// playlistvariablesetting
				System.out.println("0xB1");
				data = new byte[27];
				data[10] = 0x00;
				data[11] = 0x0D;
				data[12] = 0x02;
				initData();
				return playlistvariablesetting();
			case 0xb2:// playlistgammaandlightsetting
				data = new byte[27];
				data[10] = 0x00;
				data[11] = 0x0D;
				data[12] = 0x02;
				initData();
				return playlistGAMMAandlightsetting();
			case 0xc1:// playlistlanguagesetting
				data = new byte[27];
				data[10] = 0x00;
				data[11] = 0x0D;
				data[12] = 0x02;
				initData();
				return playlistlanguagesetting();
			case 0xd1:// uploaddataset1
				System.out.println("0xd1");
				data = new byte[48];
				initData();
				data[10] = 0x00;
				data[11] = 0x22;
				data[12] = 0x02;
				break;
			case 0xd2:// uploaddataset2
				data = new byte[48];
				initData();
				data[10] = 0x00;
				data[11] = 0x22;
				data[12] = 0x02;
				break;
			case 0xd3:// deletetimecontrol
				data = new byte[27];
				initData();
				data[10] = 0x00;
				data[11] = 0x0D;
				data[12] = 0x02;
				return deleteTimeContorl();
			default:
				break;
			}

			break;
		// Query packet of 20 bytes with command 0xcc. Control falls into default and the method
		// returns null, leaving queryOrder to fill the body.
		case 0x05:// query
			data = new byte[20];
			data[10] = 0x00;
			data[11] = 0x06;
			data[12] = (byte) 0xcc;
			initData();
		// Unmatched flags, like unmatched keys under flag 2, allocate nothing, leave data as it
		// was and return null.
		default:
			break;
		}
		return null;
	}

	/**
	 * 删除时间控制器中文件
	 * 
	 * @return
	 */
	private byte[] deleteTimeContorl() {
		// 发送的第一组命令
		data[13] = (byte) 0xd3;
		// 依次发送要删除的10个时间控制中的列表名
		for (int i = 0, j = 14; j < data.length && i < 10; i++, j++) {
			// Each deleteNum entry is a decimal string or the marker "fd". The loop reads indexes
			// 0 to 9 into bytes 14 to 23.
			if (GlobalData.deleteNum[i].compareTo("fd") == 0) {
				data[j] = (byte) 0xfd;// 0xfd表示对应位没有数据
			} else {
				data[j] = (byte) Integer.parseInt(GlobalData.deleteNum[i]);
			}

		}
		// Byte 24 is the last body byte of the 27-byte packet; bytes 25 and 26 take the checksum.
		data[24] = (byte) 0x00;
		getDataPackCrc();
		return getData();
	}

	/**
	 * 同步命令
	 * 
	 * @return
	 */
	public byte[] SynchronizedOrder(boolean isSendOrBack) {
		// Allocates the 47-byte sync packet with its header and command. The call returns null for
		// flag 1, so the body is written into data afterwards.
		sendDatagram(1, 0, isSendOrBack);
		System.out.println("SynchronizedOrder");
		// Byte.parseByte accepts only -128 to 127, so a setting string outside that range throws
		// NumberFormatException.
		data[13] = Byte.parseByte(GlobalData.rate);
		data[14] = Byte.parseByte(GlobalData.frameRate);
		if (GlobalData.isSwapSyn) {
			data[15] = 1;
		} else {
			data[15] = 0;
		}
		data[16] = (byte) GlobalData.effTotal;
		data[17] = (byte) GlobalData.soundTotal;
		data[18] = Byte.parseByte(GlobalData.sensitivity);
		data[19] = Byte.parseByte(GlobalData.dataRGB.getRGB());
		// The DMX address is split high byte first: 300 = 0x012C gives 0x01, then 0x2C.
		data[20] = (byte) ((GlobalData.DMX & 0xff00) >> 8);
		data[21] = (byte) (GlobalData.DMX & 0xff);

		data[22] = (byte) GlobalData.playType;
		data[23] = (byte) GlobalData.playMode;
		data[24] = (byte) GlobalData.autoFlag;
		data[25] = (byte) GlobalData.contType;

		// Date fields here are parsed as plain binary, unlike timesetting, which sends most of
		// them as BCD through StringToDateByte.
		data[26] = Byte.parseByte(GlobalData.dataTime.getYear());
		data[27] = Byte.parseByte(GlobalData.dataTime.getWeek());
		data[28] = Byte.parseByte(GlobalData.dataTime.getMonth());
		data[29] = Byte.parseByte(GlobalData.dataTime.getDay());
		data[30] = Byte.parseByte(GlobalData.dataTime.getHour());
		data[31] = Byte.parseByte(GlobalData.dataTime.getMinute());

		if (GlobalData.isChinese) {
			data[32] = 0;
		} else {
			data[32] = 1;
		}
		// Zeros byte 33 through the end, including the two checksum slots, which getDataPackCrc
		// then overwrites.
		for (int j = 33; j < data.length; j++) {
			data[j] = 0;
		}
		getDataPackCrc();
		return data;
	}

	/*
	 * pagesetting() 功能：配置页设置 参数：无 返回：数据包
	 */
	public byte[] pagesetting() {
		// 把设置页面的变量值依次放入发送数据中
		data[13] = (byte) 0x01;// 设置第二组命令：设置页面
		// Expects data to be a 27-byte packet from sendDatagram(2, 1, ...). Bytes 13 to 24 form
		// the body and 25 to 26 the checksum.
		data[14] = Byte.parseByte(GlobalData.frameRate);// 帧率
		data[15] = Byte.parseByte(GlobalData.sensitivity);// 灵敏度
		// 关于高低频平衡
		if (GlobalData.isSwapSyn) {
			data[16] = (byte) 0x01;
		} else {
			data[16] = (byte) 0x00;
		}
		// Bytes 17 to 24 are cleared explicitly. This matters when pagesetting is called directly
		// on a packet that already holds other values.
		data[17] = (byte) 0x00;
		data[18] = (byte) 0x00;
		data[19] = (byte) 0x00;
		data[20] = (byte) 0x00;
		data[21] = (byte) 0x00;
		data[22] = (byte) 0x00;
		data[23] = (byte) 0x00;
		data[24] = (byte) 0x00;
		getDataPackCrc();
		return getData();
	}

	/*
	 * timesetting() 功能：时间设置 参数：无 返回：数据包
	 */
	public byte[] timesetting() {
		// 把设置页面的变量值依次放入发送数据中
		data[13] = (byte) 0x02;// 设置第二组命令：设置时间
		// Year, month, day, hour and minute go as BCD, as ReadData reads them, and the week as
		// plain binary, so month "12" is sent as 0x12.
		data[14] = StringToDateByte(GlobalData.dataTime.getYear());
		data[15] = Byte.parseByte(GlobalData.dataTime.getWeek());
		data[16] = StringToDateByte(GlobalData.dataTime.getMonth());
		System.out.println(Byte.parseByte(GlobalData.dataTime.getDay())
				+ ":" + GlobalData.dataTime.getYear() + ":year ");
		data[17] = StringToDateByte(GlobalData.dataTime.getDay());
		data[18] = StringToDateByte(GlobalData.dataTime.getHour());
		data[19] = StringToDateByte(GlobalData.dataTime.getMinute());
		System.out.println(StringToDateByte(GlobalData.dataTime.getMinute())
				+ ": Minute");
		// Bytes 20 to 24 pad the body to the fixed 27-byte layout.
		data[20] = (byte) 0;
		data[21] = (byte) 0;
		data[22] = (byte) 0;
		data[23] = (byte) 0;
		data[24] = (byte) 0;
		getDataPackCrc();
		return getData();
	}

	/*
	 * DMXaddresssetting() 功能：Dmx地址设置 参数：无 返回：数据包
	 */
	public byte[] DMXaddresssetting() {
		// 把设置页面的变量值依次放入发送数据中
		data[13] = (byte) 0x03;// 设置第二组命令：设置DMX地址
		// Same high-then-low split as in SynchronizedOrder; only the low 16 bits of GlobalData.DMX
		// are sent.
		data[14] = (byte) ((GlobalData.DMX & 0xff00) >> 8); // Hi Byte
		data[15] = (byte) (GlobalData.DMX & 0xff); // Lo Byte
		data[16] = (byte) 0;// 空
		data[17] = (byte) 0;// 空
		data[18] = (byte) 0;// 空
		data[19] = (byte) 0;// 空
		data[20] = (byte) 0;// 空
		data[21] = (byte) 0;// 空
		data[22] = (byte) 0;// 空
		data[23] = (byte) 0;// 空
		data[24] = (byte) 0;// 空
		getDataPackCrc();
		return getData();
	}

	/*
	 * playlistvariablesetting() 功能：playlist变量设置 参数：无 返回：数据包
	 */
	public byte[] playlistvariablesetting() {
		System.out.println("playlistvariablesetting");
		// 把设置页面的变量值依次放入发送数据中
		data[13] = (byte) 0xB1;// playlist变量

		// Only playType values 0 to 4 are copied. Any other value leaves byte 14 unchanged, which
		// is zero in a packet fresh from sendDatagram.
		if (GlobalData.playType == 0) {
			data[14] = 0;
		} else if (GlobalData.playType == 1) {
			data[14] = 1;
		} else if (GlobalData.playType == 2) {
			data[14] = 2;
		} else if (GlobalData.playType == 3) {
			data[14] = 3;
		} else if (GlobalData.playType == 4) {
			data[14] = 4;
		}
		System.out.println("playMode" + GlobalData.playMode);
		// playMode and autoFlag are cast without a range check, so only their low 8 bits are sent.
		data[15] = (byte) GlobalData.playMode;
		data[16] = (byte) GlobalData.autoFlag;
		// Likewise, a contType outside 0 to 2 leaves byte 17 unchanged.
		switch (GlobalData.contType) {
		case 0:
			data[17] = 0;
			break;
		case 1:
			data[17] = 1;
			break;
		case 2:
			data[17] = 2;
			break;
		}
		Log.i("sendplay", "播放列表播放类型 = " + String.valueOf(GlobalData.playType));
		Log.i("sendplay", "播放列表播放模式 = " + String.valueOf(GlobalData.playMode));
		Log.i("sendplay", "播放列表自动标志 = " + String.valueOf(GlobalData.autoFlag));
		Log.i("sendplay", "播放列表控制类型 = " + String.valueOf(GlobalData.contType));

		data[18] = (byte) 0;
		data[19] = (byte) 0;
		data[20] = (byte) 0;
		data[21] = (byte) 0;
		data[22] = (byte) 0;
		data[23] = (byte) 0;
		data[24] = (byte) 0;
		getDataPackCrc();
		return getData();
	}

	/*
	 * playlistGAMMAandlightsetting() 功能：playlistGAMMA和光强设置 参数：无 返回：数据包
	 */
	public byte[] playlistGAMMAandlightsetting() {
		System.out.println("come 0xB2");
		DataRGB rgb = GlobalData.dataRGB;
		// 把设置页面的变量值依次放入发送数据中
		data[13] = (byte) 0xb2;// 对应byte是 -78
		System.out.println(Byte.parseByte(rgb.getRGB()) + ":::");
		// Only byte 14 carries data; bytes 15 to 24 are padding before the checksum.
		data[14] = Byte.parseByte(rgb.getRGB());// RGB光强
		data[15] = (byte) 0;// 空
		data[16] = (byte) 0;// 空
		data[17] = (byte) 0;// 空
		data[18] = (byte) 0;// 空
		data[19] = (byte) 0;// 空
		data[20] = (byte) 0;// 空
		data[21] = (byte) 0;// 空
		data[22] = (byte) 0;// 空
		data[23] = (byte) 0;// 空
		data[24] = (byte) 0;// 空
		getDataPackCrc();
		return getData();
	}

	/**
	 * Sub-command 0xc1 with a single value byte at 14; the rest of the body up to byte 24 is zero.
	 */
	public byte[] playlistlanguagesetting() {
		System.out.println("playlistlanguagesetting");
		// 把设置页面的变量值依次放入发送数据中
		data[13] = (byte) 0xc1;// 语言设置

		// 0：中文，1：其它
		if (GlobalData.isChinese) {
			data[14] = 0;
		} else {
			data[14] = 1;
		}

		data[15] = (byte) 0;
		data[16] = (byte) 0;
		data[17] = (byte) 0;
		data[18] = (byte) 0;
		data[19] = (byte) 0;
		data[20] = (byte) 0;
		data[21] = (byte) 0;
		data[22] = (byte) 0;
		data[23] = (byte) 0;
		data[24] = (byte) 0;
		getDataPackCrc();
		return getData();
	}

	/*
	 * timeControlOne() 功能：时间控制1设置 参数：无 返回：数据包
	 */
	public byte[] timeControlOne() {
		// 把设置页面的变量值依次放入发送数据中
		data[13] = (byte) 0xd1;

		// Writes into a 48-byte packet that sendDatagram(2, 0xd1, ...) must already have
		// allocated. This variant reads GlobalData.timeControlByData, while the overload takes the
		// record as an argument and allocates the packet itself.
		data[14] = (byte) GlobalData.timeControlByData.getNum();
		if (GlobalData.timeControlByData.isActivate()) {
			data[15] = (byte) 1;// 开启
		} else {
			data[15] = (byte) 0;// 未开启
		}
		data[16] = (byte) 0xfd;// const
		data[17] = (byte) (GlobalData.timeControlByData.getFestNum());
		// 开始 年 月 日
		if (GlobalData.timeControlByData.getStartYear().compareTo("fd") == 0) {
			System.out.println("0xfdstat rt year！");
			data[18] = (byte) 0xfd;// 年 月 日 对应的是0xfd
		} else {
			// Each date and time field is either the marker "fd", sent as 0xfd, or a number sent
			// as BCD: "9" becomes 0x09 and "25" becomes 0x25.
			data[18] = StringToDateByte(GlobalData.timeControlByData
					.getStartYear());// 年 月 日
		}
		if (GlobalData.timeControlByData.getStartMonth().compareTo("fd") == 0) {
			data[19] = (byte) 0xfd;// 年 月 日 对应的是0xfd
		} else {
			data[19] = StringToDateByte(GlobalData.timeControlByData
					.getStartMonth());// 年 月 日
		}
		if (GlobalData.timeControlByData.getStartDay().compareTo("fd") == 0) {
			data[20] = (byte) 0xfd;// 年 月 日 对应的是0xfd
		} else {
			data[20] = StringToDateByte(GlobalData.timeControlByData
					.getStartDay());// 年 月 日
		}

		// 结束 年 月 日
		if (GlobalData.timeControlByData.getEndYear().compareTo("fd") == 0) {
			data[21] = (byte) 0xfd;// 年 月 日 对应的是0xfd
		} else {
			data[21] = StringToDateByte(GlobalData.timeControlByData
					.getEndYear());// 年 月 日
		}
		if (GlobalData.timeControlByData.getEndMonth().compareTo("fd") == 0) {
			data[22] = (byte) 0xfd;// 年 月 日 对应的是0xfd
		} else {
			data[22] = StringToDateByte(GlobalData.timeControlByData
					.getEndMonth());// 年 月 日
		}
		if (GlobalData.timeControlByData.getEndDay().compareTo("fd") == 0) {
			data[23] = (byte) 0xfd;// 年 月 日 对应的是0xfd
		} else {
			data[23] = StringToDateByte(GlobalData.timeControlByData
					.getEndDay());// 年 月 日
		}

		if (GlobalData.timeControlByData.getStartHour().compareTo("fd") == 0) {
			data[24] = (byte) 0xfd;
		} else {
			data[24] = StringToDateByte(GlobalData.timeControlByData
					.getStartHour());
		}
		if (GlobalData.timeControlByData.getStartMinute().compareTo("fd") == 0) {
			data[25] = (byte) 0xfd;
		} else {
			data[25] = StringToDateByte(GlobalData.timeControlByData
					.getStartMinute());
		}
		if (GlobalData.timeControlByData.getEndHour().compareTo("fd") == 0) {
			data[26] = (byte) 0xfd;
		} else {
			data[26] = StringToDateByte(GlobalData.timeControlByData
					.getEndHour());
		}
		if (GlobalData.timeControlByData.getEndMinute().compareTo("fd") == 0) {
			data[27] = (byte) 0xfd;
		} else {
			data[27] = StringToDateByte(GlobalData.timeControlByData
					.getEndMinute());
		}

		// Bytes 28 to 31 are 0xfd in every 0xd1 packet.
		data[28] = (byte) 0xfd;
		data[29] = (byte) 0xfd;
		data[30] = (byte) 0xfd;
		data[31] = (byte) 0xfd;

		// 开始
		if (!GlobalData.timeControlByData.isDelayStart()
				&& GlobalData.timeControlByData.getDelayDayStart() != 0) {
			// A non-zero start delay goes into byte 32 when isDelayStart is false and into 33 when
			// it is true. Only that one byte is written and the other keeps its prior value; a
			// zero delay clears both.
			data[32] = (byte) GlobalData.timeControlByData.getDelayDayStart();
		} else if (GlobalData.timeControlByData.isDelayStart()
				&& GlobalData.timeControlByData.getDelayDayStart() != 0) {
			data[33] = (byte) GlobalData.timeControlByData.getDelayDayStart();
		} else {
			data[32] = 0;
			data[33] = 0;
		}

		// 结束
		if (!GlobalData.timeControlByData.isDelayEnd()
				&& GlobalData.timeControlByData.getDelayDayEnd() != 0) {
			// The end delay follows the same rule with bytes 34 and 35.
			data[34] = (byte) GlobalData.timeControlByData.getDelayDayEnd();
		} else if (GlobalData.timeControlByData.isDelayEnd()
				&& GlobalData.timeControlByData.getDelayDayEnd() != 0) {
			data[35] = (byte) GlobalData.timeControlByData.getDelayDayEnd();
		} else {
			data[34] = 0;
			data[35] = 0;
		}

		modes = GlobalData.timeControlByData.getModeList();
		// Mode entries fill byte 36 onward, leaving ten slots before the checksum at 46 and 47.
		// Numeric entries are offset by GlobalData.soundTotal: "3" with soundTotal 5 is sent as 8.
		// The sum must stay within 127 for Byte.parseByte.
		int j = 36;
		for (String string : modes) {
			if (string.compareTo("fd") == 0) {
				data[j] = (byte) 0xfd;
			} else {
				data[j] = Byte.parseByte(String.valueOf(Integer
						.parseInt(string) + GlobalData.soundTotal));
			}
			j++;
		}
		getDataPackCrc();
		return getData();
	}

	// 时间控制2
	public byte[] timeContronTwo() {
		// 把设置页面的变量值依次放入发送数据中
		data[13] = (byte) 0xd2;

		// Reads GlobalData.timeControlByWeek into a 48-byte packet from sendDatagram(2, 0xd2,
		// ...). Here isActivate is an int, with 0xfd meaning empty.
		data[14] = (byte) GlobalData.timeControlByWeek.getNum();
		if (GlobalData.timeControlByWeek.isActivate() != 0xfd) {
			data[15] = (byte) (GlobalData.timeControlByWeek.isActivate());
		} else {
			data[15] = (byte) 0xfd;// 空时 对应为0xfd
		}
		data[16] = (byte) 0xfd;// const

		int[] weeks = GlobalData.timeControlByWeek.getWeekList();
		// Day flags start at byte 17, leaving seven slots before the start hour at byte 24.
		int j = 17;
		for (int i = 0; i < weeks.length; i++) {
			data[j] = (byte) weeks[i];// 各天是否激活
			j++;
		}
		// 开始 时 分
		if (GlobalData.timeControlByWeek.getStartHour().compareTo("fd") == 0) {
			data[24] = (byte) 0xfd;
		} else {
			data[24] = StringToDateByte(GlobalData.timeControlByWeek
					.getStartHour());
		}
		System.out.println("startMinute");
		if (GlobalData.timeControlByWeek.getStartMinute().compareTo("fd") == 0) {
			data[25] = (byte) 0xfd;
		} else {
			data[25] = StringToDateByte(GlobalData.timeControlByWeek
					.getStartMinute());
		}
		if (GlobalData.timeControlByWeek.getEndHour().compareTo("fd") == 0) {
			data[26] = (byte) 0xfd;
		} else {
			data[26] = StringToDateByte(GlobalData.timeControlByWeek
					.getEndHour());
		}
		if (GlobalData.timeControlByWeek.getEndMinute().compareTo("fd") == 0) {
			data[27] = (byte) 0xfd;
		} else {
			data[27] = StringToDateByte(GlobalData.timeControlByWeek
					.getEndMinute());
		}

		// Bytes 28 to 35 are all 0xfd; unlike the 0xd1 packet, this one writes no date range or
		// delays.
		data[28] = (byte) 0xfd;
		data[29] = (byte) 0xfd;
		data[30] = (byte) 0xfd;
		data[31] = (byte) 0xfd;
		data[32] = (byte) 0xfd;
		data[33] = (byte) 0xfd;
		data[34] = (byte) 0xfd;
		data[35] = (byte) 0xfd;

		modes = GlobalData.timeControlByWeek.getModeList();
		// Numeric mode entries are offset by soundTotal, as in timeControlOne().
		j = 36;
		for (String string : modes) {
			if (string.compareTo("fd") == 0) {
				data[j] = (byte) 0xfd;
			} else {
				data[j] = Byte.parseByte(String.valueOf(Integer
						.parseInt(string) + GlobalData.soundTotal));
			}
			j++;
		}
		getDataPackCrc();
		return getData();
	}

	/*
	 * timeControlOne() 功能：按指定的时间控制1数据创建并设置数据包 返回：数据包
	 */
	public byte[] timeControlOne(int flag10, int key, boolean isSend,
			TimeControlByData timeControlByData) {
		// Allocates the packet and its header from flag10 and key, so no earlier sendDatagram call
		// is needed. Flag10 2 with key 0xd1 gives the 48-byte layout the writes below expect.
		sendDatagram(flag10, key, isSend);
		data[13] = (byte) 0xd1;

		data[14] = (byte) timeControlByData.getNum();
		if (timeControlByData.isActivate()) {
			data[15] = (byte) 1;// 开启
		} else {
			data[15] = (byte) 0;// 未开启
		}
		data[16] = (byte) 0xfd;// const
		data[17] = (byte) (timeControlByData.getFestNum());
		// 开始 年 月 日
		if (timeControlByData.getStartYear().compareTo("fd") == 0) {
			System.out.println("0xfdstat rt year！");
			data[18] = (byte) 0xfd;// 年 月 日 对应的是0xfd
		} else {
			data[18] = StringToDateByte(timeControlByData
					.getStartYear());
		}
		if (timeControlByData.getStartMonth().compareTo("fd") == 0) {
			data[19] = (byte) 0xfd;
		} else {
			data[19] = StringToDateByte(timeControlByData
					.getStartMonth());
		}
		if (timeControlByData.getStartDay().compareTo("fd") == 0) {
			data[20] = (byte) 0xfd;
		} else {
			data[20] = StringToDateByte(timeControlByData
					.getStartDay());
		}

		// 结束 年 月 日
		if (timeControlByData.getEndYear().compareTo("fd") == 0) {
			data[21] = (byte) 0xfd;
		} else {
			data[21] = StringToDateByte(timeControlByData
					.getEndYear());
		}
		if (timeControlByData.getEndMonth().compareTo("fd") == 0) {
			data[22] = (byte) 0xfd;
		} else {
			data[22] = StringToDateByte(timeControlByData
					.getEndMonth());
		}
		if (timeControlByData.getEndDay().compareTo("fd") == 0) {
			data[23] = (byte) 0xfd;
		} else {
			data[23] = StringToDateByte(timeControlByData
					.getEndDay());
		}

		if (timeControlByData.getStartHour().compareTo("fd") == 0) {
			data[24] = (byte) 0xfd;
		} else {
			data[24] = StringToDateByte(timeControlByData
					.getStartHour());
		}
		if (timeControlByData.getStartMinute().compareTo("fd") == 0) {
			data[25] = (byte) 0xfd;
		} else {
			data[25] = StringToDateByte(timeControlByData
					.getStartMinute());
		}
		if (timeControlByData.getEndHour().compareTo("fd") == 0) {
			data[26] = (byte) 0xfd;
		} else {
			data[26] = StringToDateByte(timeControlByData
					.getEndHour());
		}
		if (timeControlByData.getEndMinute().compareTo("fd") == 0) {
			data[27] = (byte) 0xfd;
		} else {
			data[27] = StringToDateByte(timeControlByData
					.getEndMinute());
		}

		data[28] = (byte) 0xfd;
		data[29] = (byte) 0xfd;
		data[30] = (byte) 0xfd;
		data[31] = (byte) 0xfd;

		// 开始
		if (!timeControlByData.isDelayStart()
				&& timeControlByData.getDelayDayStart() != 0) {
			data[32] = (byte) timeControlByData.getDelayDayStart();
		} else if (timeControlByData.isDelayStart()
				&& timeControlByData.getDelayDayStart() != 0) {
			data[33] = (byte) timeControlByData.getDelayDayStart();
		} else {
			data[32] = 0;
			data[33] = 0;
		}

		// 结束
		if (!timeControlByData.isDelayEnd()
				&& timeControlByData.getDelayDayEnd() != 0) {
			data[34] = (byte) timeControlByData.getDelayDayEnd();
		} else if (timeControlByData.isDelayEnd()
				&& timeControlByData.getDelayDayEnd() != 0) {
			data[35] = (byte) timeControlByData.getDelayDayEnd();
		} else {
			data[34] = 0;
			data[35] = 0;
		}

		modes = timeControlByData.getModeList();
		int j = 36;
		for (String string : modes) {
			if (string.compareTo("fd") == 0) {
				data[j] = (byte) 0xfd;
			} else {
				// Unlike the no-argument version, numeric mode entries are sent as given, without
				// adding GlobalData.soundTotal.
				data[j] = Byte.parseByte(String.valueOf(Integer
						.parseInt(string)));
			}
			j++;
		}
		getDataPackCrc();
		return getData();
	}

	/*
	 * timeContronTwo() 功能：按指定的时间控制2数据创建并设置数据包 返回：数据包
	 */
	public byte[] timeContronTwo(int flag10, int key, boolean isSend,
			TimeControlByWeek timeControlByWeek) {
		// As in the timeControlOne overload, flag10 2 with key 0xd2 yields the 48-byte packet
		// filled below.
		sendDatagram(flag10, key, isSend);
		data[13] = (byte) 0xd2;

		data[14] = (byte) timeControlByWeek.getNum();
		if (timeControlByWeek.isActivate() != 0xfd) {
			data[15] = (byte) (timeControlByWeek.isActivate());
		} else {
			data[15] = (byte) 0xfd;// 空时 对应为0xfd
		}
		data[16] = (byte) 0xfd;// const

		int[] weeks = timeControlByWeek.getWeekList();
		int j = 17;
		for (int i = 0; i < weeks.length; i++) {
			data[j] = (byte) weeks[i];// 各天是否激活
			j++;
		}
		// 开始 时 分
		if (timeControlByWeek.getStartHour().compareTo("fd") == 0) {
			data[24] = (byte) 0xfd;
		} else {
			data[24] = StringToDateByte(timeControlByWeek
					.getStartHour());
		}
		System.out.println("startMinute");
		if (timeControlByWeek.getStartMinute().compareTo("fd") == 0) {
			data[25] = (byte) 0xfd;
		} else {
			data[25] = StringToDateByte(timeControlByWeek
					.getStartMinute());
		}
		if (timeControlByWeek.getEndHour().compareTo("fd") == 0) {
			data[26] = (byte) 0xfd;
		} else {
			data[26] = StringToDateByte(timeControlByWeek
					.getEndHour());
		}
		if (timeControlByWeek.getEndMinute().compareTo("fd") == 0) {
			data[27] = (byte) 0xfd;
		} else {
			data[27] = StringToDateByte(timeControlByWeek
					.getEndMinute());
		}

		data[28] = (byte) 0xfd;
		data[29] = (byte) 0xfd;
		data[30] = (byte) 0xfd;
		data[31] = (byte) 0xfd;
		data[32] = (byte) 0xfd;
		data[33] = (byte) 0xfd;
		data[34] = (byte) 0xfd;
		data[35] = (byte) 0xfd;

		modes = timeControlByWeek.getModeList();
		j = 36;
		for (String string : modes) {
			if (string.compareTo("fd") == 0) {
				data[j] = (byte) 0xfd;
			} else {
				// Mode entries are sent without the soundTotal offset, as in the timeControlOne
				// overload.
				data[j] = Byte.parseByte(String.valueOf(Integer
						.parseInt(string)));
			}
			j++;
		}
		Log.i("检查", "发送后:" + GlobalData.ListTime);
		getDataPackCrc();
		return getData();
	}

	/*
	 * queryOrder() 功能：询问命令 参数：flag1 第一组命令，flag2 第二组命令，queryFlag1、queryFlag2
	 * 询问标志，num 序号，isSendOrBack 发送/回传标志 返回：数据包
	 */
	public byte[] queryOrder(int flag1, int flag2, int queryFlag1,
			int queryFlag2, int num, boolean isSendOrBack) {
		// With flag1 5 this yields the 20-byte query packet. The return value is ignored because
		// the body is written into data below.
		sendDatagram(flag1, flag2, isSendOrBack);
		data[13] = (byte) queryFlag1;

		data[14] = (byte) queryFlag2;

		data[15] = (byte) num;

		// Bytes 16 and 17 end the body; bytes 18 and 19 take the checksum in the 20-byte packet.
		data[16] = (byte) 0;
		data[17] = (byte) 0;

		getDataPackCrc();
		return getData();
	}

	/**
	 * Reuses the same 15-byte array on each call, so a heartbeat returned earlier changes when
	 * this method runs again.
	 */
	public byte[] heartPacket() {
		total = 0;
		heartData[0] = 0x01;
		heartData[1] = (byte) 0xff;
		heartData[2] = (byte) 0xff;
		heartData[3] = (byte) 0xff;
		heartData[4] = (byte) 0xff;
		heartData[5] = (byte) 0xff;
		if (GlobalData.isOnline) {
			heartData[6] = 2; // 0:遥控,1:单机2:联机
		} else {
			heartData[6] = 1; // 0:遥控,1:单机2:联机
		}
		if (isSend) {
			heartData[7] = 1; // 1：发送，0：返回
		} else {
			heartData[7] = 0; // 1：发送，0：返回
		}
		setIP(GlobalData.hostIP, heartData);
		// The size value is 1, which is 15 minus 14, matching the rule in sendDatagram.
		heartData[10] = 0;
		heartData[11] = 1;
		// Sends command 0xbb for a normal beat, or 0x0c once after setExit(true). Clearing isExit
		// here means only the next beat carries the exit command.
		if (!isExit) {
			heartData[12] = (byte) 0xbb;
		} else {
			heartData[12] = (byte) 0x0c;
			isExit = false;
		}
		System.out.println(heartData.length + "heartData.lenght");
		total = 0;
		// The checksum covers byte 12 only, since the loop stops before the last two bytes. A
		// normal beat sums 0xbb = 187, giving checksum bytes 0x00 and 0xBB; an exit beat gives
		// 0x00 and 0x0C.
		for (int i = 12; i < heartData.length - 2; i++) {
			total = total + heartData[i];// 从第12字节到校验位之前的字节累加和
			System.out.println(heartData[i] + ":" + i);
			if (heartData[i] < 0) {
				total = total + 256;
			}
		}
		System.out.println(total + "::: heart TO");
		System.out.println(((total & 0xff00) >> 8) + " heart:high");
		System.out.println((total & 0xff) + "heart:lower");
		heartData[heartData.length - 2] = (byte) ((total & 0xff00) >> 8);// 存储校验位的高8位
		heartData[heartData.length - 1] = (byte) ((total & 0xff));// 存储校验位的低8位

		return getHeartData();

	}

	/**
	 * Returns the field itself, so a later builder call on the same packet changes what callers
	 * hold.
	 */
	public byte[] getData() {
		return data;
	}

	public byte[] getHeartData() {
		return heartData;
	}

	/**
	 * 将String类型的数据转为字节
	 * 
	 * @param num
	 *            字符串数据
	 * @return 转换完成的字节
	 */
	public byte StringToDateByte(String num) {
		// Null or empty input returns 0. For other input, "2024" keeps "24" and yields 0x24, and
		// "7" yields 0x07. Non-numeric text makes Integer.parseInt throw.
		byte data = 0;
		int intNum = 0;
		if (num == null || num.length() <= 0) {

		} else {
			System.out.println(num.length() + "16:43");
			// 只取最后两位
			if (num.length() > 2) {
				intNum = Integer.parseInt(num
						.substring(num.length() - 2));
			} else {
				intNum = Integer.parseInt(num);
			}
			System.out.println(intNum + "string ");
			System.out.println(((intNum / 10) & 0x0f) + ":0xf0 data");
			System.out.println(((intNum % 10) & 0x0f) + ":data");
			System.out.println((((intNum / 10) & 0x0f) << 4 | ((intNum % 10) & 0x0f))
					+ "int");
			data = (byte) ((((intNum / 10) & 0x0f) << 4) | (intNum % 10) & 0x0f);// 十位放高4位，个位放低4位
		}
		return data;
	}

	/**
	 * Sums bytes 12 through length minus 3 as unsigned values and stores the sum big-endian in the
	 * last two bytes, so it must run after every body byte is set. Command 0x02, sub-command 0x01,
	 * frame rate 30, sensitivity 5 and swap 1 sum to 39, giving 0x00 and 0x27. The largest packet
	 * sums to at most 34 × 255 = 8670, so the 16-bit masks lose nothing.
	 */
	private void getDataPackCrc() {
		total = 0;
		for (int h = 12; h < data.length - 2; h++) {
			total = total + data[h];
			// Adding 256 turns a negative signed byte into its unsigned value, so 0xfd, read as
			// -3, counts as 253.
			if (data[h] < 0) {
				total = total + 256;
			}
		}
		System.out.println(total + ":total");
		System.out.println(((total & 0xff00) >> 8) + ":high");
		System.out.println((total & 0xff) + ":lower");
		data[data.length - 2] = (byte) ((total & 0xff00) >> 8);// 存储校验位的高8位
		data[data.length - 1] = (byte) ((total & 0xff));// 存储校验位的低8位
	}
}
