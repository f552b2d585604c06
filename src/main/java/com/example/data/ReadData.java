/*
 * Splits the bytes received from a control box into framed packets, writes the decoded settings
 * into the shared static fields of GlobalData, and collects any bytes the client must send back.
 * decompose is the entry point: it finds each packet head, checks its sum, and then branches on
 * the first and second flag bytes. The branches are a full status, a single setting, query flags
 * and a timer list, served by the helpers matchIP, getOrder, getConfirmBuffer and byteToString.
 * saveMessage copies the previous status into TempMessage before each new status is applied, so
 * that controlBoxHasChange and getChange can compare the two. Screens learn of changes through
 * Messages sent to the app's handlers, and replies are queued as strings in GlobalData.readList
 * and replyList.
 */
package com.example.data;

import android.os.Message;
import android.util.Log;

import com.utils.DataRGB;
import com.utils.DataTime;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * @类功能  分解读取到的byte数组，并作出相应的处理
 */
public class ReadData {
	
	/**
	 * Builds every outgoing datagram, both the confirmations and the resend packets from
	 * getChange. One instance is kept for the life of this reader.
	 */
	private SendData send = new SendData();
	//这个变量用来接收定时列表的数据，当收到十条数据时再去发消息
	private int countTimeQuery = 0;
	
	/**
	 * @功能  分解接收到的数据，并作相应的处理
	 */
	public byte[] decompose(byte[] readData){
		// Bytes to send back build up here across every packet in the buffer and become one array
		// at the end. listToByte yields null when nothing was added, so decompose returns null for
		// a buffer that needs no answer.
		ArrayList<Byte> listL=new ArrayList<Byte>();

		//分解数据解析并作相应的处理
		int j = 0;//下一个数据包的起始搜索位置
		System.out.println(readData.length + "readData.length!");
		
		// Packet layout as read below, as offsets from the head index: 0–5 head, 6 online flag, 7
		// send (0x00) or reply flag, 8–9 sender address bytes, 10–11 big-endian payload length.
		// The payload starts at 12 (first flag, then second flag and data) and a two-byte sum
		// follows it. The loop runs while at least 26 bytes remain from j, so a 40-byte buffer is
		// searched from j = 0 up to j = 14.
		while(j+10 + 16  <= readData.length) {
		System.out.println("currentIndex: " + j);
			if(readData == null) continue;

			int index = findPacketHead(readData, j);
			System.out.println(index+" :index");
			Log.v("print","index="+index);
			// A negative index means no head was found. index + 12 beyond the length means the
			// length bytes at index+10 and index+11 would be out of range. Either case ends the
			// whole scan, not just this packet.
			if(index < 0 || index + 12 > readData.length) {
				break;
			}
			//解析包头以后的数据
			System.out.println(readData[index+6] + "index+6"+  "ISoNLINE");
			// Byte 6 equal to 0x01 marks the box offline and any other value marks it online. This
			// is set even for a packet whose sum later fails.
			if(readData[index+6] == (byte) 0x01){
				GlobalData.isOnline = false;
			}
			else{
				GlobalData.isOnline = true;
			}
			System.out.println(GlobalData.isOnline);
			System.out.println("" + readData[index+10] + "::" + readData[index+11] + "：包长的高低位");
			//包长
			int packLength = (readData[index+10] & 0xFF)*256 + (readData[index + 11] & 0xFF);
			
			System.out.println(packLength+":包长");
			if(packLength < 0) break;
			//判断是否为正确的包
			j = (index+11+packLength+3);
			// j has already been moved to index + 14 + packLength, the byte after the sum, so a
			// packet that fails the test is skipped as a whole. For example, a head at 0 with
			// length 3 puts the sum at 15–16 and the next search at 17.
			if(matchCrc(readData, packLength, index) == false) continue;
			//下面主要是处理收到包的内容
			boolean isSendOrBack = false;//false为发送的包，true为接收到的包
			//判断是不是回复指令
			if(readData[index+7] == (byte) 0x00) {
				isSendOrBack = false;
			}
			else {
				isSendOrBack = true;
			}
			//第一标志
			byte firstFlag = readData[index+12];
			//判断第一步标志的类型
			Log.v("print", "firstFlag="+firstFlag);
			// Status packet: 23 fields are read in a fixed order from index+13 through index+35,
			// hence the index + 36 bound. Each read advances i by one, so adding or removing a
			// field shifts every later one.
			if(firstFlag == GlobalData.PO1 && readData.length >= 47 && index + 36 <= readData.length) {//设备状态信息
				// The current values are copied into TempMessage before they are overwritten. From
				// then on TempMessage holds the previous status and GlobalData the new one. On the
				// very first status no copy is taken.
				if(!GlobalData.isFirst) //非第一次进入时备份当前状态
				{
					saveMessage();
				}
					
				int i = index+13;

				// Rate, frame rate and sensitivity are kept as signed decimal strings of the raw
				// byte. For example, 0x0A gives "10" and 0xF0 gives "-16".
				GlobalData.rate = Byte.toString(readData[i++]);
				GlobalData.frameRate = Byte.toString(readData[i++]);
				if(readData[i++] == (byte) 0x00) {
					GlobalData.isSwapSyn = false;
				}
				else {
					GlobalData.isSwapSyn = true;
				}
				
				GlobalData.effTotal = readData[i++];
				System.out.println(GlobalData.effTotal+ "效果总数量");
				GlobalData.soundTotal = readData[i++];
				System.out.println(GlobalData.soundTotal+ "音效总数量");
				GlobalData.sensitivity =  Byte.toString(readData[i++]);
				GlobalData.dataRGB.setRGB(Byte.toString(readData[i++]));
				// DMX is two bytes, high first. The high byte is multiplied by 256 as read,
				// signed, and the low byte is lifted to 0–255. For example, 0x01 0xF4 gives 256 +
				// 244 = 500.
				int temp = readData[i++];
				int temp1 = readData[i++];
				temp = temp*256;
				if(temp1<0) temp1 = 256 + temp1;
				GlobalData.DMX = temp + temp1;
				GlobalData.playType = readData[i++];
				temp1 = readData[i++];
				// With play type 0, a nonzero mode byte is lowered by the sound-effect count read
				// earlier in this same packet. For example, soundTotal 5 and raw 7 give playMode
				// 2. A zero byte, or any other play type, is stored as is.
				if(GlobalData.playType == 0 && temp1 != 0){
					GlobalData.playMode = temp1 -  GlobalData.soundTotal;
				}else{
					GlobalData.playMode = temp1;
				}
				Log.i("检查读取的数据", "GlobalData.playType = " + GlobalData.playType);
				Log.i("检查读取的数据", "GlobalData.playMode = " + GlobalData.playMode);
				GlobalData.autoFlag = readData[i++];
				GlobalData.contType = readData[i++];
				
				// Date and time fields arrive as BCD bytes, which byteToString turns into decimal
				// strings. The week byte sits between year and month, and the single time packet
				// uses the same order.
				GlobalData.dataTime.setYear(byteToString(readData[i++]));
				GlobalData.dataTime.setWeek(byteToString(readData[i++]));
				GlobalData.dataTime.setMonth(byteToString(readData[i++]));
				GlobalData.dataTime.setDay(byteToString(readData[i++]));
				GlobalData.dataTime.setHour(byteToString(readData[i++]));
				GlobalData.dataTime.setMinute(byteToString(readData[i++]));
				// Language byte 0x01 means not Chinese; every other value means Chinese.
				if(readData[i++] == (byte) 0x01) GlobalData.isChinese = false;
				else GlobalData.isChinese = true;
				GlobalData.isGPS = readData[i++];
				
				if(readData[i++] == (byte) 0x00) GlobalData.ACFlag = false;
				else GlobalData.ACFlag = true;
				
				GlobalData.dynamicTotal = readData[i++];
				
				//将变化量发给前台显示
				Message message = Message.obtain();
				// Each handler gets its own Message, because an Android Message can be queued only
				// once. All of them carry SYN_MSG.
				Message message1 = Message.obtain();
				Message message2 = Message.obtain();
				Message message3 = Message.obtain();
				message1.what = HandlerMessage.SYN_MSG;
				message.what = HandlerMessage.SYN_MSG;
				message2.what = HandlerMessage.SYN_MSG;
				message3.what = HandlerMessage.SYN_MSG;
				Message messageTime = Message.obtain();
				messageTime.what = HandlerMessage.SYN_MSG;
				// First status after start-up: it is recorded in readList if it is a reply (only
				// when isQueryReply is set), or in replyList if the box sent it. isfinish is
				// stepped toward 2, every registered handler is told to refresh, and isFirst is
				// cleared so that later status packets take the compare path below.
				if(GlobalData.isFirst) {
					if(isSendOrBack){
						//接收到一个数据没有重发回去，而是把它加入到接收列表
						if(GlobalData.isQueryReply)
							GlobalData.readList.add(getOrder((byte)0x01, (byte)0x00) + "");
					}else{
						GlobalData.replyList.add(getOrder((byte)0x01, (byte)0x00) + "");
					}
					
					System.out.println(GlobalData.isFirst + "第一次进入！！");
					if(GlobalData.isFirst) {
						System.out.println(GlobalData.isfinish + "SYN_DEC");
						if(GlobalData.isfinish < 2) GlobalData.isfinish ++;
					}

					System.out.println("come!");
					if(GlobalData.app.mHandler != null)
						GlobalData.app.mHandler.sendMessage(message);
					if(GlobalData.app.systemHandler != null)
						GlobalData.app.systemHandler.sendMessage(message1);
					if(GlobalData.app.animationHandler != null)
						GlobalData.app.animationHandler.sendMessage(message2);
					if(GlobalData.app.serverHandler != null)
						GlobalData.app.serverHandler.sendMessage(message3);
					if(GlobalData.app.timeListHandler != null)
						GlobalData.app.timeListHandler.sendMessage(messageTime);
					GlobalData.isFirst = false;
					
					// Ends handling of this packet; the loop goes on with the next head at or
					// after j.
					continue;
				}
				// Later status packets of the reply type are only recorded in readList. They are
				// never compared with the backup or resent.
				if(isSendOrBack) {
					//把回复的指令加入到接收列表
					if(GlobalData.isQueryReply)
						GlobalData.readList.add(getOrder((byte)0x01, (byte)0x00) + "");
					continue;
				}
				//把当前状态的回复放入到回复队列
				GlobalData.replyList.add(getOrder((byte)0x01, (byte)0x00) + "");
				//发送失败时重新设置参数
				if(GlobalData.isSendFail) { 
					// After a failed send, getChange sets the fields the box just reported back to
					// the backup values and queues the datagrams that carry them, so the box gets
					// the client's settings again. getChange returns null when nothing differs,
					// hence the check.
					byte[] change = getChange();
					if(change != null)
						for(byte buffer : change) listL.add(buffer);
					continue;
				}
					
				//控制盒状态发生了改变，通知界面刷新
				if (!GlobalData.isSending && controlBoxHasChange()) {
						
					// Screens are refreshed only when no send is under way and some compared field
					// differs from the backup. mHandler is not told on this path.
					if(GlobalData.app.systemHandler != null)
						GlobalData.app.systemHandler.sendMessage(message1);
					if(GlobalData.app.animationHandler != null)
						GlobalData.app.animationHandler.sendMessage(message2);
					if(GlobalData.app.timeListHandler != null)
						GlobalData.app.timeListHandler.sendMessage(messageTime);
				}
			}
			else if(firstFlag == GlobalData.PO2 && readData.length >= 27) {
				// Single-setting packet: the second flag at index+13 picks the setting and its
				// data starts at index+14. Most cases share one pattern. Values are applied when
				// the packet is a reply or comes from another client's address. A reply is
				// confirmed through getConfirmBuffer, or logged in readList when isQueryReply is
				// set. A non-reply from this client's own address is logged in replyList and
				// reported to mHandler as REPLY_MSG. A packet from another address makes screens
				// refresh.
				System.out.println(firstFlag + "==0x2");
				byte secondFlag = readData[index + 13];
				int i = index+14;//起始全路径指针
					
				switch(secondFlag) {
				case (byte) 0xB1: {//播放模式
					System.out.println("come 0xB1");
						// A non-reply that carries this client's own address leaves the values
						// unchanged. The i + 4 bound keeps the four reads inside the buffer.
						if((isSendOrBack || matchIP(readData[index+8], readData[index+9]) == false) && i + 4 <= readData.length) {
							GlobalData.playType = readData[i++];
							GlobalData.playMode = readData[i++];
							GlobalData.autoFlag = readData[i++];
							GlobalData.contType = readData[i++];
								
							System.out.println(GlobalData.contType + ":" + GlobalData.playMode + ":" + GlobalData.playType + ":" + GlobalData.autoFlag);
							System.out.println(packLength+"包长"+ (index + 9 + packLength) + ":");
						}
						
						System.out.println("校验和正确");
						if(isSendOrBack) {//发送确认
							
							if(GlobalData.isQueryReply == false){
								byte[] confirmBuffer = getConfirmBuffer(HandlerMessage.PLAYLIST_MSG);
								for(byte buffer : confirmBuffer) listL.add(buffer);
							}
							else{
								GlobalData.readList.add(getOrder(readData[index + 12], readData[index + 13]) + "");
							}
						}
						else {	//非回复的状态包，修改变量
							if(matchIP(readData[index+8], readData[index+9])){
								Message message = Message.obtain();
								message.what = HandlerMessage.REPLY_MSG;
								System.out.println("校验和正确" + getOrder(readData[index + 10], readData[index+11]));
								// getOrder returns -1 for flags it does not map, and the replyList
								// paths never add that value.
								if(getOrder(readData[index + 12], readData[index+13]) != -1)
                                {
									GlobalData.replyList.add(getOrder(readData[index + 12], readData[index+13]) + "" );
                                }
								if(GlobalData.app.mHandler != null)
								{
									GlobalData.app.mHandler.sendMessage(message);
								}
							}
						}
	
						// A play change from another address goes to four handlers, each with its
						// own PLAYLIST_MSG.
						if(matchIP(readData[index+8], readData[index+9]) == false) {
							Message message1 = Message.obtain();
							Message messageAn = Message.obtain();
							messageAn.what = HandlerMessage.PLAYLIST_MSG;
							Message messageMain = Message.obtain();
							messageMain.what = HandlerMessage.PLAYLIST_MSG;
							message1.what = HandlerMessage.PLAYLIST_MSG;
							Message msgSetting = Message.obtain();
							msgSetting.what = HandlerMessage.PLAYLIST_MSG;
							if(GlobalData.app.animationHandler != null)
								GlobalData.app.animationHandler.sendMessage(messageAn);
							if(GlobalData.app.mHandler != null)
								GlobalData.app.mHandler.sendMessage(messageMain);
							if(GlobalData.app.timeListHandler != null)
								GlobalData.app.timeListHandler.sendMessage(message1);
							if(GlobalData.app.systemHandler != null)
								GlobalData.app.systemHandler.sendMessage(msgSetting);
						}
					}
					break;
				case (byte) 0xB2: {//RGB
						if((isSendOrBack || matchIP(readData[index+8], readData[index+9]) == false) && i + 1 <= readData.length) {
							GlobalData.dataRGB.setRGB(Byte.toString(readData[i++]));
							System.out.println(GlobalData.dataRGB.getRGB() + "rgb");
						}
						
						System.out.println("校验和正确");
						if(isSendOrBack) {	//发送确认
							
							if(GlobalData.isQueryReply == false){
								byte[] confirmBuffer = getConfirmBuffer(HandlerMessage.GAMMA_MSG);
								for(byte buffer : confirmBuffer) listL.add(buffer);
							}
							else{
								//接收到的下一个包
								GlobalData.readList.add(getOrder(readData[index + 12], readData[index + 13]) + "");
							}
						}
						else{
							if(matchIP(readData[index+8], readData[index+9])) {
								Message message = Message.obtain();
								message.what = HandlerMessage.REPLY_MSG;
								System.out.println("校验和正确" + getOrder(readData[index + 12], readData[index+13]));
								if(getOrder(readData[index + 12], readData[index+13]) != -1)
									GlobalData.replyList.add(getOrder(readData[index + 12], readData[index+13]) + "" );
								if(GlobalData.app.mHandler != null)
									GlobalData.app.mHandler.sendMessage(message);
							}
						}
						
						// An RGB change from another address is passed only to systemHandler.
						if(matchIP(readData[index+8], readData[index+9]) == false) {
							Message message = Message.obtain();
							message.what = HandlerMessage.GAMMA_MSG;
							if(GlobalData.app.systemHandler != null)
								GlobalData.app.systemHandler.sendMessage(message);
						}
					}
					break;
				case (byte) 0xC1: {//中英文
					if((isSendOrBack || matchIP(readData[index+8], readData[index+9]) == false) && i + 1 <= readData.length){
						if(readData[i++] == (byte) 0x01) GlobalData.isChinese = false;
						else GlobalData.isChinese = true;
						}
						System.out.println(GlobalData.isChinese);
										
						System.out.println("校验和正确");
						if(isSendOrBack) {	//发送确认
							if(GlobalData.isQueryReply == false){
								byte[] confirmBuffer = getConfirmBuffer(HandlerMessage.LANGUAGE_MSG);
								for(byte buffer : confirmBuffer) listL.add(buffer);
							}
							else{
								GlobalData.readList.add(getOrder(readData[index + 12], readData[index + 13]) + "");
							}
						}
						else {//非回复的状态包，修改变量
							if(matchIP(readData[index+8], readData[index+9])) {
								Message message = Message.obtain();
								message.what = HandlerMessage.REPLY_MSG;
								System.out.println("校验和正确" + getOrder(readData[index + 10], readData[index+11]));
								if(getOrder(readData[index + 12], readData[index+13]) != -1)
									GlobalData.replyList.add(getOrder(readData[index + 12], readData[index+13]) + "" );
								if(GlobalData.app.mHandler != null)
									GlobalData.app.mHandler.sendMessage(message);
							}
						}
						if(matchIP(readData[index+8], readData[index+9]) == false) {
							Message message = Message.obtain();
							message.what = HandlerMessage.LANGUAGE_MSG;
							if(GlobalData.app.systemHandler != null)
								GlobalData.app.systemHandler.sendMessage(message);
						}
					}
					break;
				case (byte) 0xD1: {//日期时间控制
						//当不是回复的包并且包来源是本机IP才进行包的解析
						if(isSendOrBack == false && matchIP(readData[index+8], readData[index+9]) && index + 46 <= readData.length) {
							GlobalData.timeControlByData = new TimeControlByData();
							//判断时控是日期时控还是节日时控
							if(readData[index + 17] == (byte) 0xFD)
								GlobalData.isFestival = false;
							else GlobalData.isFestival = true;
							
							// Layout from index+14: number, active flag, one byte not read,
							// festival number at index+17, six date bytes, four time bytes, four
							// bytes not read, four delay bytes and ten mode bytes. A festival byte
							// of 0xFD is what made isFestival false above.
							GlobalData.timeControlByData.setNum(readData[i++]);
							if(readData[i++] == (byte) 0x00)
								GlobalData.timeControlByData.setActivate(false);
							else 
								GlobalData.timeControlByData.setActivate(true);
							i++;
	
							GlobalData.timeControlByData.setFestNum(readData[i++]);
							
							byte temp = readData[i++];
							// A 0xFD byte is stored as the literal string "fd" instead of going
							// through byteToString. Every date and time field below follows the
							// same rule.
							if(temp == (byte) 0xFD) GlobalData.timeControlByData.setStartYear("fd");
							else GlobalData.timeControlByData.setStartYear(byteToString(temp));
							
							temp = readData[i++];
							if(temp == (byte) 0xFD) GlobalData.timeControlByData.setStartMonth("fd");
							else GlobalData.timeControlByData.setStartMonth(byteToString(temp));
							
							temp = readData[i++];
							if(temp == (byte) 0xFD) GlobalData.timeControlByData.setStartDay("fd");
							else GlobalData.timeControlByData.setStartDay(byteToString(temp));
							
							temp = readData[i++];
							if(temp == (byte) 0xFD) GlobalData.timeControlByData.setEndYear("fd");
							else GlobalData.timeControlByData.setEndYear(byteToString(temp));
							
							temp = readData[i++];
							if(temp == (byte) 0xFD) GlobalData.timeControlByData.setEndMonth("fd");
							else GlobalData.timeControlByData.setEndMonth(byteToString(temp));
							
							temp = readData[i++];
							if(temp == (byte) 0xFD) GlobalData.timeControlByData.setEndDay("fd");
							else GlobalData.timeControlByData.setEndDay(byteToString(temp));
							
							
							temp = readData[i++];
							if(temp == (byte) 0xFD) GlobalData.timeControlByData.setStartHour("fd");
							else GlobalData.timeControlByData.setStartHour(byteToString(temp));
							
							temp = readData[i++];
							if(temp == (byte) 0xFD) GlobalData.timeControlByData.setStartMinute("fd");
							else GlobalData.timeControlByData.setStartMinute(byteToString(temp));
							
							temp = readData[i++];
							if(temp == (byte) 0xFD) GlobalData.timeControlByData.setEndHour("fd");
							else GlobalData.timeControlByData.setEndHour(byteToString(temp));
							
							
							temp = readData[i++];
							if(temp == (byte) 0xFD) GlobalData.timeControlByData.setEndMinute("fd");
							else GlobalData.timeControlByData.setEndMinute(byteToString(temp));
							
							// Passes over four bytes that are never read, landing on the four
							// delay bytes.
							i+= 4;
							// Each delay is read from a pair of bytes. Both zero gives 0. Zero
							// then nonzero takes the second byte and sets the flag true. Nonzero
							// then zero takes the first byte and sets the flag false. When both
							// are nonzero no branch runs and the new object keeps its own values.
							// For example, 0x00 0x03 gives delayDayStart 3 with isDelayStart true.
							if(GlobalData.isFestival){	//节日,分两种情况
								System.out.println(i + ":" + "fkdjf" + readData[i] + ":" + readData[i+1] + ":" + readData[i+2] + ":" + readData[i+3]);
								if(readData[i] == 0x00 && readData[i+1] == 0x00)
									GlobalData.timeControlByData.delayDayStart = 0x00;
								else if(readData[i] == 0x00 && readData[i+1] != 0x00)
								{
									System.out.println("come 1");
									GlobalData.timeControlByData.delayDayStart = readData[i+1];
									GlobalData.timeControlByData.isDelayStart = true;
								}
								else if(readData[i] != 0x00 && readData[i+1] == 0x00)
								{
									System.out.println("come");
									GlobalData.timeControlByData.delayDayStart = readData[i];
									GlobalData.timeControlByData.isDelayStart = false;
								}
									
								if(readData[i+2] == 0x00 && readData[i+3] == 0x00)
									GlobalData.timeControlByData.delayDayEnd = 0x00;
								else if(readData[i+2] == 0x00 && readData[i+3] != 0x00)
								{
									GlobalData.timeControlByData.delayDayEnd = readData[i+3];
									GlobalData.timeControlByData.isDelayEnd = true;
								}
								else if(readData[i+2] != 0x00 && readData[i+3] == 0x00)
								{
									GlobalData.timeControlByData.delayDayEnd = readData[i+2];
									GlobalData.timeControlByData.isDelayEnd = false;
								}
							}
							else{
								// Without a festival both delays are set to zero, and the isDelay
								// flags keep the new object's values.
								GlobalData.timeControlByData.delayDayStart = 0x00;
								GlobalData.timeControlByData.delayDayEnd = 0x00;
							}
							i+=4;
							// The ten mode bytes become strings: 0xFD becomes "fd" and other bytes
							// have soundTotal taken off. For example, raw 8 with soundTotal 5
							// gives "3".
							ArrayList<String> modeList = new ArrayList<String>();
							for(int q = 0;q <10;q++)
								modeList.add(q,"");
							for(int q = 0; q < 10; ++q){
								if(readData[i] == (byte) 0xFD)
									modeList.set(q,"fd");
								else modeList.set(q, readData[i] - GlobalData.soundTotal+"");
								i++;
							}
							GlobalData.timeControlByData.setModeList(modeList);
							Log.i("readplay", "时控日期播放列表 = " + modeList);
						}
						
						System.out.println("校验和正确");
						// Confirmations for this timer kind come from SendData's timer builder,
						// through getConfirmBuffer.
						if(isSendOrBack){	//发送确认
							if(GlobalData.isQueryReply == false){
								byte[] confirmBuffer = getConfirmBuffer(HandlerMessage.CONTORL_DATA_MSG);
								for(byte buffer : confirmBuffer) listL.add(buffer);
							}
							else{
								//接收到的下一个包
								GlobalData.readList.add(getOrder(readData[index + 12], readData[index + 13]) + "");
							}
						}
						else{
							if(matchIP(readData[index+8], readData[index+9])) {
								Message message = Message.obtain();
								message.what = HandlerMessage.REPLY_MSG;
								System.out.println("校验和正确" + getOrder(readData[index + 12], readData[index+13]));
								if(getOrder(readData[index + 12], readData[index+13]) != -1)
									GlobalData.replyList.add(getOrder(readData[index + 12], readData[index+13]) + "" );
								if(GlobalData.app.mHandler != null)
									GlobalData.app.mHandler.sendMessage(message);
							}
						}
					}
					break;
				case (byte) 0xD2: {//星期时间控制
						if(i < readData.length) System.out.println(i + "i" + readData[i]);
						//当不是回复的包并且包来源是本机IP才进行包的解析
						if(isSendOrBack == false && matchIP(readData[index+8], readData[index+9]) && index + 46 <= readData.length) {
							GlobalData.timeControlByWeek = new TimeControlByWeek();
							
							GlobalData.timeControlByWeek.setNum(readData[i++]);
							byte temp = readData[i++];
							// Only 0x00, 0x01 and 0xFD set the active state; any other byte leaves
							// the new object's default.
							if(temp == 0x00) GlobalData.timeControlByWeek.setActivate(0);//false
							else if(temp == 0x01) GlobalData.timeControlByWeek.setActivate(1);  //true
							else if(temp == (byte) 0xfd) GlobalData.timeControlByWeek.setActivate(0xfd);
							i++;
							
							int[] weekList = new int[7];
							// A nonzero day byte marks that day. The first byte is recorded as 7,
							// the others by their position, and unmarked days as 0. For example,
							// bytes 01 00 01 00 00 00 00 give [7,0,2,0,0,0,0].
							for(int day = 0; day < 7; ++day)
							{
								if(readData[i] != 0x00){
									if(day == 0)
										weekList[day] = 7;
									else 
										weekList[day] = day;
								}else
								weekList[day] = 0;
								i++;
							}
							GlobalData.timeControlByWeek.setWeekList(weekList);
							
							temp = readData[i++];
							if(temp == (byte) 0xFD) GlobalData.timeControlByWeek.setStartHour("fd");
							else GlobalData.timeControlByWeek.setStartHour(byteToString(temp));
							
							temp = readData[i++];
							if(temp == (byte) 0xFD) GlobalData.timeControlByWeek.setStartMinute("fd");
							else GlobalData.timeControlByWeek.setStartMinute(byteToString(temp));
							
							temp = readData[i++];
							if(temp == (byte) 0xFD) GlobalData.timeControlByWeek.setEndHour("fd");
							else GlobalData.timeControlByWeek.setEndHour(byteToString(temp));
							
							temp = readData[i++];
							if(temp == (byte) 0xFD) GlobalData.timeControlByWeek.setEndMinute("fd");
							else GlobalData.timeControlByWeek.setEndMinute(byteToString(temp));
							
							// Passes over eight bytes to reach the ten mode bytes, which are
							// converted as in the date timer, with soundTotal taken off.
							i+=8;
							
							ArrayList<String> modeList = new ArrayList<String>();
							for(int q = 0;q <10;q++)
								modeList.add(q,"");
							for(int q = 0; q < 10; ++q){
								if(readData[i] == (byte) 0xFD)
									modeList.set(q,"fd");
								else modeList.set(q, readData[i] - GlobalData.soundTotal+"");
								i++;
							}
							GlobalData.timeControlByWeek.setModeList(modeList);
						}
						
						if(isSendOrBack){	//发送确认
							if(GlobalData.isQueryReply == false){
								byte[] confirmBuffer = getConfirmBuffer(HandlerMessage.CONTORL_WEEK_MSG);
								for(byte buffer : confirmBuffer) listL.add(buffer);
							}
							else{
								//接收到的下一个包
								GlobalData.readList.add(getOrder(readData[index + 12], readData[index + 13]) + "");
							}
						}
						else{
							if(matchIP(readData[index+8], readData[index+9])) {
								Message message = Message.obtain();
								message.what = HandlerMessage.REPLY_MSG;
								System.out.println("校验和正确" + getOrder(readData[index + 10], readData[index+11]));
								if(getOrder(readData[index + 12], readData[index+13]) != -1)
									GlobalData.replyList.add(getOrder(readData[index + 12], readData[index+13]) + "" );
								if(GlobalData.app.mHandler != null)
									GlobalData.app.mHandler.sendMessage(message);
							}
						}
	
					}
					break;
				case (byte) 0xD3: {//回复开始关机消息
					if(isSendOrBack == false){
						matchIP(readData[index+8], readData[index+9]);
					}
					// Only a non-reply from this client's own address is acted on. It is logged in
					// replyList and mHandler gets DELETE_MSG; no values change and nothing is
					// confirmed.
					if(isSendOrBack == false && matchIP(readData[index+8], readData[index+9])){
						System.out.println("校验和正确" + getOrder(readData[index + 10], readData[index+11]));
						if(getOrder(readData[index + 12], readData[index+13]) != -1)
							GlobalData.replyList.add(getOrder(readData[index + 12], readData[index+13]) + "" );
						Message message = Message.obtain();
						message.what = HandlerMessage.DELETE_MSG;
						if(GlobalData.app.mHandler != null)
							GlobalData.app.mHandler.sendMessage(message);
					}
				}
				break;
				// Second flag 0xFF carries no data. A reply is confirmed with the setting
				// confirmation, or logged in readList as "0", since getOrder maps this flag to 0.
				case (byte) 0xFF: {
					System.out.println("校验和正确");
					if(isSendOrBack) {
						if(GlobalData.isQueryReply == false){
							byte[] confirmBuffer = getConfirmBuffer(HandlerMessage.SETTING_MSG);
							for(byte buffer : confirmBuffer) listL.add(buffer);
						}
						else{
							GlobalData.readList.add(getOrder(readData[index + 12], readData[index + 13]) + "");
						}
					}
				}
				break;
				case 0x01: {//帧率和灵敏度
						// Frame rate, sensitivity and the swap flag arrive in that order; i + 3
						// bounds the three reads.
						if((isSendOrBack || matchIP(readData[index+8], readData[index+9]) == false) && i + 3 <= readData.length) {
							GlobalData.frameRate = Byte.toString(readData[i++]);
							GlobalData.sensitivity = Byte.toString(readData[i++]);
							if(readData[i++] == (byte) 0x00) {
								GlobalData.isSwapSyn = false;
							}
							else {
								GlobalData.isSwapSyn = true;
							}
							System.out.println("校验和正确！");
							System.out.println(GlobalData.isQueryReply + "DJFK");
						}
						
						if(isSendOrBack) {//发送确认
							if(GlobalData.isQueryReply == false) {
								byte[] confirmBuffer = getConfirmBuffer(HandlerMessage.SETTING_MSG);
								for(byte buffer : confirmBuffer) {
									listL.add(buffer);
									System.out.println(buffer + "135");
								}
							}
							else{
								GlobalData.readList.add(getOrder(readData[index + 12], readData[index + 13]) + "");
							}
						}
						else {	//非回复的状态包，修改变量
							if(matchIP(readData[index+8], readData[index+9])) {
								Message message = Message.obtain();
								message.what = HandlerMessage.REPLY_MSG;
								System.out.println("校验和正确" + getOrder(readData[index + 10], readData[index+11]));
								if(getOrder(readData[index + 12], readData[index+13]) != -1)
									GlobalData.replyList.add(getOrder(readData[index + 12], readData[index+13]) + "" );
								// Own-address packets of this kind notify systemHandler with
								// REPLY_MSG as well as mHandler.
								Message message2 = Message.obtain();
								message2.what = HandlerMessage.REPLY_MSG;
								if(GlobalData.app.systemHandler != null)
									GlobalData.app.systemHandler.sendMessage(message2);
								if(GlobalData.app.mHandler != null)
									GlobalData.app.mHandler.sendMessage(message);
							}
						}
						if(matchIP(readData[index+8], readData[index+9]) == false) {
							Message message = Message.obtain();
							message.what = HandlerMessage.SETTING_MSG;
							if(GlobalData.app.systemHandler != null)
								GlobalData.app.systemHandler.sendMessage(message);
						}
					}
					break;
				case 0x02: {//时间
						// Six BCD bytes in the same order as in the status packet: year, week,
						// month, day, hour, minute.
						if((isSendOrBack || matchIP(readData[index+8], readData[index+9]) == false) && i + 6 <= readData.length) {
							GlobalData.dataTime.setYear(byteToString(readData[i++]));
							GlobalData.dataTime.setWeek(byteToString(readData[i++]));
							GlobalData.dataTime.setMonth(byteToString(readData[i++]));
							GlobalData.dataTime.setDay(byteToString(readData[i++]));
							GlobalData.dataTime.setHour(byteToString(readData[i++]));
							GlobalData.dataTime.setMinute(byteToString(readData[i++]));
						}
						
						System.out.println("校验和正确");
						if(isSendOrBack) {//发送确认
							if(GlobalData.isQueryReply == false) {
								byte[] confirmBuffer = getConfirmBuffer(HandlerMessage.TIME_MSG);
								for(byte buffer : confirmBuffer) listL.add(buffer);
							}
							else{
								GlobalData.readList.add(getOrder(readData[index + 12], readData[index + 13]) + "");
							}
						}
						else {
							if(matchIP(readData[index+8], readData[index+9])) {
								Message message = Message.obtain();
								message.what = HandlerMessage.REPLY_MSG;
								System.out.println("校验和正确" + getOrder(readData[index + 10], readData[index+11]));
								if(getOrder(readData[index + 12], readData[index+13]) != -1)
									GlobalData.replyList.add(getOrder(readData[index + 12], readData[index+13]) + "" );
								Message message2 = Message.obtain();
								message2.what = HandlerMessage.REPLY_MSG;
								if(GlobalData.app.systemHandler != null)
									GlobalData.app.systemHandler.sendMessage(message2);
								if(GlobalData.app.mHandler != null)
									GlobalData.app.mHandler.sendMessage(message);
							}
						}
					}
					break;
				case 0x03: {//DMX
							// Same two-byte DMX decoding as in the status packet: signed high byte
							// times 256 plus unsigned low byte.
							if((isSendOrBack || matchIP(readData[index+8], readData[index+9]) == false) && i + 2 <= readData.length) {
								int temp = readData[i++];
								int temp1 = readData[i++];
								temp = temp*256;
								if(temp1 < 0) temp1 = 256 + temp1;
								GlobalData.DMX = temp + temp1;
								
								System.out.println(GlobalData.DMX + "dmx");
							}
							

							System.out.println("校验和正确");
							System.out.println(GlobalData.isQueryReply + "r;reply!");
							if(isSendOrBack) {//发送确认
								
								if(GlobalData.isQueryReply == false) {
									byte[] confirmBuffer = getConfirmBuffer(HandlerMessage.DMX_MSG);
									for(byte buffer : confirmBuffer) listL.add(buffer);
								}
								else{
									//接收到的下一个包
									GlobalData.readList.add(getOrder(readData[index + 12], readData[index + 13]) + "");
								}
									
							}
							else {	//非回复的状态包，修改变量
								if(matchIP(readData[index+8], readData[index+9])) {
									Message message = Message.obtain();
									message.what = HandlerMessage.REPLY_MSG;
									System.out.println("校验和正确" + getOrder(readData[index + 10], readData[index+11]));
									if(getOrder(readData[index + 12], readData[index+13]) != -1)
										GlobalData.replyList.add(getOrder(readData[index + 12], readData[index+13]) + "" );
									Message message2 = Message.obtain();
									message2.what = HandlerMessage.REPLY_MSG;
									// An own-address DMX packet sends both REPLY_MSG and DMX_MSG
									// to systemHandler, each as its own Message.
									Message messageAn = Message.obtain();
									messageAn.what = HandlerMessage.DMX_MSG;
									if(GlobalData.app.systemHandler != null)
										GlobalData.app.systemHandler.sendMessage(message2);
									if(GlobalData.app.systemHandler != null)
										GlobalData.app.systemHandler.sendMessage(messageAn);
									if(GlobalData.app.mHandler != null)
										GlobalData.app.mHandler.sendMessage(message);
								}
							}
							if(matchIP(readData[index+8], readData[index+9]) == false) {
								Message message = Message.obtain();
								message.what = HandlerMessage.DMX_MSG;
								if(GlobalData.app.systemHandler != null)
									GlobalData.app.systemHandler.sendMessage(message);
							}
							
					}
					break;
				default:
					break;
				}
			}
			else if(firstFlag == GlobalData.PO3 && readData.length >= 20 && index + 16 <= readData.length) {
					// Query-flag packet: the three bytes after the first flag are stored.
					// decompose then returns at once with the bytes collected so far, so later
					// packets in the same buffer are not examined.
					int i = index+13;
					GlobalData.queryFlagOne = readData[i++];
					GlobalData.queryFlagTwo = readData[i++];
					GlobalData.queryFlagThree = readData[i++];
					return listToByte(listL);
			}
			else if(firstFlag == 0x05 && readData.length >= 345) { //定时列表
				// Timer list: the packet is logged in readList as QUERY_MSG_ALL through getOrder.
				// decodePlaylists then walks its records, adding to the shared timer lists.
				Log.v("print","****************全部列表的next");
				GlobalData.readList.add(getOrder(readData[index + 12], readData[index+13]) + "" );
				decodePlaylists(readData, index, packLength, listL, isSendOrBack);
			}
		}
		
		//将需要返回的指令转为byte数组
		return listToByte(listL);
	}

	/**
	 * @功能  	    将控制盒的相关信息的值与TempMessage的相关值进行比较，
	 * 			并利用sendDatagram将发生变化的数据生成datagram包
	 */
	private byte[] getChange() {
		// Each group of fields that differs from the TempMessage backup is set back to the backup
		// value, and SendData's datagram for that group, sendDatagram(PO2, OCBn, true), is
		// appended. Groups are checked in the order speed, time, DMX, play, RGB, language. The
		// bytes are returned together, or null through listToByte when no group differs.
		ArrayList<Byte> byteChange = new ArrayList<Byte>();
		//速度改变
		if(!GlobalData.frameRate.equals(TempMessage.frameRate) || !GlobalData.sensitivity.equals(TempMessage.sensitivity)) {
			GlobalData.frameRate = TempMessage.frameRate;
			GlobalData.sensitivity = TempMessage.sensitivity;
			System.out.println("速度！");
			
			byte[] sendBuffer = send.sendDatagram(GlobalData.PO2, GlobalData.OCB1, true);
			for(byte buffer : sendBuffer) byteChange.add(buffer);
		}
		
		//时间改变
		if(!GlobalData.dataTime.isEqual(TempMessage.dataTime)) {
			// Time is not restored from the backup. getCurrentTime writes the phone's clock into
			// GlobalData.dataTime and returns that same object.
			GlobalData.dataTime = getCurrentTime();
			System.out.println("啊时间");
			byte[] sendBuffer = send.sendDatagram(GlobalData.PO2, GlobalData.OCB2, true);
			for(byte buffer : sendBuffer) byteChange.add(buffer);
			
		}
				
		//DMX改变
		if(GlobalData.DMX != TempMessage.DMX) {
			GlobalData.DMX = TempMessage.DMX;
			System.out.println("DMX！");
			byte[] sendBuffer = send.sendDatagram(GlobalData.PO2, GlobalData.OCB3, true);
			for(byte buffer : sendBuffer) byteChange.add(buffer);
		}
	
		//播放模式改变，播放序号改变
		if(GlobalData.playMode != TempMessage.playMode || GlobalData.playType != TempMessage.playType ||
				GlobalData.contType != TempMessage.contType ||
				GlobalData.autoFlag != TempMessage.autoFlag) {
			
			GlobalData.playMode = TempMessage.playMode;
			GlobalData.playType = TempMessage.playType;
			GlobalData.contType = TempMessage.contType;
			GlobalData.autoFlag = TempMessage.autoFlag;
			System.out.println("播放模式");

			byte[] sendBuffer = send.sendDatagram(GlobalData.PO2, GlobalData.OCB4, true);
			for(byte buffer : sendBuffer) byteChange.add(buffer);
		}
		
		//RGB数值改变
		if(!GlobalData.dataRGB.getRGB().equals(TempMessage.dataRGB.getRGB())) {
			// The backup object itself becomes the current one, so both fields point to one
			// DataRGB until the next saveMessage makes a fresh copy.
			GlobalData.dataRGB = TempMessage.dataRGB;
			System.out.println("亮度");
			byte[] sendBuffer = send.sendDatagram(GlobalData.PO2, GlobalData.OCB5, true);
			for(byte buffer : sendBuffer) byteChange.add(buffer);
		}
		
		//中英文改变
		if(GlobalData.isChinese != TempMessage.isChinese) {
			GlobalData.isChinese = TempMessage.isChinese;
			System.out.println("语言！");
			for(byte buffer : send.sendDatagram(GlobalData.PO2, GlobalData.OCB6, true)) byteChange.add(buffer);
		}
		
		byte[] finalChange = listToByte(byteChange);
		return finalChange;
	}
	
	/**
	 * @功能 判断控制盒的状态值是否发生了变化
	 */
	public boolean controlBoxHasChange() {
		// True when any compared field differs from the backup. Date and time, isSwapSyn,
		// effTotal, soundTotal, rate and dynamicTotal are not compared, so a status that differs
		// only in those reports no change.
		return (GlobalData.DMX != TempMessage.DMX || GlobalData.playMode != TempMessage.playMode
				|| GlobalData.playType != TempMessage.playType || GlobalData.contType != TempMessage.contType
				|| GlobalData.autoFlag != TempMessage.autoFlag ||
				!GlobalData.dataRGB.getRGB().equals(TempMessage.dataRGB.getRGB())
				|| GlobalData.isChinese != TempMessage.isChinese 
				|| !GlobalData.frameRate.equals(TempMessage.frameRate)
				|| !GlobalData.sensitivity.equals(TempMessage.sensitivity));
	}
	
	/**
	 * @功能 保存当前控制盒的状态值的备份
	 */
	private void saveMessage() {
		// Must run before a status packet overwrites GlobalData. The online, GPS and AC flags are
		// not copied, so nothing can later be compared or restored for them.
		TempMessage.autoFlag = GlobalData.autoFlag;
		TempMessage.DMX = GlobalData.DMX;
		TempMessage.contType = GlobalData.contType;
		// New objects, so that a status packet that sets the current ones in place leaves the backup as it was.
		DataRGB rgb = GlobalData.dataRGB;
		TempMessage.dataRGB = new DataRGB(rgb.getRGB(), rgb.getR(), rgb.getG(), rgb.getB(), rgb.getRGamma(), rgb.getGGamma(), rgb.getBGamma());
		TempMessage.dataTime = new DataTime();
		TempMessage.dataTime.setYear(GlobalData.dataTime.getYear());
		TempMessage.dataTime.setWeek(GlobalData.dataTime.getWeek());
		TempMessage.dataTime.setMonth(GlobalData.dataTime.getMonth());
		TempMessage.dataTime.setDay(GlobalData.dataTime.getDay());
		TempMessage.dataTime.setHour(GlobalData.dataTime.getHour());
		TempMessage.dataTime.setMinute(GlobalData.dataTime.getMinute());
		TempMessage.isChinese = GlobalData.isChinese;
		TempMessage.isSwapSyn = GlobalData.isSwapSyn;
		TempMessage.effTotal = GlobalData.effTotal;
		TempMessage.frameRate = GlobalData.frameRate;
		TempMessage.playMode = GlobalData.playMode;
		TempMessage.playType = GlobalData.playType;
		TempMessage.rate = GlobalData.rate;
		TempMessage.sensitivity = GlobalData.sensitivity;
		TempMessage.soundTotal = GlobalData.soundTotal;
		TempMessage.dynamicTotal = GlobalData.dynamicTotal;
	}
	
	//解析定时列表全部信息的内容
	private void decodePlaylists(byte[] readData, int index, int packLength, ArrayList<Byte> listL, boolean isSendOrBack) {
		// Records are 33 bytes each, starting just after the first flag at index+13. The walk
		// stops at the end of the payload (index + 12 + packLength) or when a whole record no
		// longer fits. For example, a 331-byte payload holds 10 records, at index+13, index+46,
		// and so on up to index+310.
		int next = index+13;//第一条定时记录的位置
		// The counter starts again for every list packet. One FINSH_TIMEQUERY is therefore sent
		// per full group of ten records in a packet, with empty records counted too.
		countTimeQuery = 0;
		if(next < 0) return;
		//每条定时记录占33个字节
		for(; next < packLength+index+12 && next + 33 <= readData.length; next += 33) {
			Log.v("print","全部列表的next");
			byte secondFlag = readData[next];
			int i = next + 1;
			
		switch(secondFlag) {
			case (byte) 0xD1: {//日期时间控制
					// Date record layout from next: flag, number, active flag, one byte not read,
					// festival number at next+4, six date bytes, four time bytes, four bytes not
					// read, four delay bytes and ten mode bytes, 33 in all.
					GlobalData.timeControlByData = new TimeControlByData();
					//判断时控是日期时控还是节日时控
					if(readData[next + 4] == (byte) 0xFD)
						GlobalData.isFestival = false;
					else GlobalData.isFestival = true;
					
					GlobalData.timeControlByData.setNum(readData[i++]);
					if(readData[i++] == (byte) 0x00)
						GlobalData.timeControlByData.setActivate(false);
					else 
						GlobalData.timeControlByData.setActivate(true);
					i++;

					GlobalData.timeControlByData.setFestNum(readData[i++]);
					
					byte temp = readData[i++];
					if(temp == (byte) 0xFD) GlobalData.timeControlByData.setStartYear("fd");
					else GlobalData.timeControlByData.setStartYear(byteToString(temp));
					
					temp = readData[i++];
					if(temp == (byte) 0xFD) GlobalData.timeControlByData.setStartMonth("fd");
					else GlobalData.timeControlByData.setStartMonth(byteToString(temp));
					
					temp = readData[i++];
					if(temp == (byte) 0xFD) GlobalData.timeControlByData.setStartDay("fd");
					else GlobalData.timeControlByData.setStartDay(byteToString(temp));
					
					temp = readData[i++];
					if(temp == (byte) 0xFD) GlobalData.timeControlByData.setEndYear("fd");
					else GlobalData.timeControlByData.setEndYear(byteToString(temp));
					
					temp = readData[i++];
					if(temp == (byte) 0xFD) GlobalData.timeControlByData.setEndMonth("fd");
					else GlobalData.timeControlByData.setEndMonth(byteToString(temp));
					
					temp = readData[i++];
					if(temp == (byte) 0xFD) GlobalData.timeControlByData.setEndDay("fd");
					else GlobalData.timeControlByData.setEndDay(byteToString(temp));
					
					
					temp = readData[i++];
					if(temp == (byte) 0xFD) GlobalData.timeControlByData.setStartHour("fd");
					else GlobalData.timeControlByData.setStartHour(byteToString(temp));
					
					temp = readData[i++];
					if(temp == (byte) 0xFD) GlobalData.timeControlByData.setStartMinute("fd");
					else GlobalData.timeControlByData.setStartMinute(byteToString(temp));
					
					temp = readData[i++];
					if(temp == (byte) 0xFD) GlobalData.timeControlByData.setEndHour("fd");
					else GlobalData.timeControlByData.setEndHour(byteToString(temp));
					
					
					temp = readData[i++];
					if(temp == (byte) 0xFD) GlobalData.timeControlByData.setEndMinute("fd");
					else GlobalData.timeControlByData.setEndMinute(byteToString(temp));
					
					i+= 4;
					if(GlobalData.isFestival){	//节日,分两种情况
						System.out.println(i + ":" + "fkdjf" + readData[i] + ":" + readData[i+1] + ":" + readData[i+2] + ":" + readData[i+3]);
						if(readData[i] == 0x00 && readData[i+1] == 0x00)
							GlobalData.timeControlByData.delayDayStart = 0x00;
						else if(readData[i] == 0x00 && readData[i+1] != 0x00)
						{
							System.out.println("come 1");
							GlobalData.timeControlByData.delayDayStart = readData[i+1];
							GlobalData.timeControlByData.isDelayStart = true;
						}
						else if(readData[i] != 0x00 && readData[i+1] == 0x00)
						{
							System.out.println("come");
							GlobalData.timeControlByData.delayDayStart = readData[i];
							GlobalData.timeControlByData.isDelayStart = false;
						}
							
						if(readData[i+2] == 0x00 && readData[i+3] == 0x00)
							GlobalData.timeControlByData.delayDayEnd = 0x00;
						else if(readData[i+2] == 0x00 && readData[i+3] != 0x00)
						{
							GlobalData.timeControlByData.delayDayEnd = readData[i+3];
							GlobalData.timeControlByData.isDelayEnd = true;
						}
						else if(readData[i+2] != 0x00 && readData[i+3] == 0x00)
						{
							GlobalData.timeControlByData.delayDayEnd = readData[i+2];
							GlobalData.timeControlByData.isDelayEnd = false;
						}
					}
					else{
						GlobalData.timeControlByData.delayDayStart = 0x00;
						GlobalData.timeControlByData.delayDayEnd = 0x00;
					}
					i+=4;
					ArrayList<String> modeList = new ArrayList<String>();
					for(int q = 0;q <10;q++)
						modeList.add(q,"");
					for(int q = 0; q < 10; ++q){
						// Unlike the single date-timer path in decompose, mode bytes here keep
						// their signed raw value, without soundTotal taken off.
						if(readData[i] == (byte) 0xFD)
							modeList.set(q,"fd");
						else modeList.set(q,Byte.toString(readData[i]));
						i++;
					}
					GlobalData.timeControlByData.setModeList(modeList);
					
					System.out.println("校验和正确");
					
					//有效的定时记录加入列表
					if(readData[next + 7] != (byte) 0xFD){
						// A record is kept only when its byte at next+7, the start day, is not
						// 0xFD. Kept records go into Listdata and their number into num, and
						// numMap marks them true to tell date timers from week timers.
						GlobalData.Listdata.add(GlobalData.timeControlByData);
						GlobalData.num.add(GlobalData.timeControlByData.getNum() + "");
						GlobalData.numMap.put(GlobalData.timeControlByData.getNum(), true);
					}
					countTimeQuery++;
					System.out.println(countTimeQuery + "01");
					// Every tenth record tells the server handler that a block of ten is done and
					// steps isfinish, which stops at 2.
					if(countTimeQuery == 10) {
						Message message = Message.obtain();
						message.what = HandlerMessage.FINSH_TIMEQUERY;
						GlobalData.app.getServerHandler().sendMessage(message);
						countTimeQuery = 0;
						System.out.println(GlobalData.isfinish+ "01");
						if(GlobalData.isfinish < 2) GlobalData.isfinish ++;
					}

				}
				break;
			case (byte) 0xD2: {//星期时间控制
					System.out.println(i + "i"+readData[i]);
					// Week record layout from next: flag, number, active flag, one byte not read,
					// seven day bytes, four time bytes, eight bytes not read and ten mode bytes.
					// Days are decoded as in decompose; modes keep their raw value.
					GlobalData.timeControlByWeek = new TimeControlByWeek();
					
					GlobalData.timeControlByWeek.setNum(readData[i++]);
					byte temp = readData[i++];
					if(temp == 0x00) GlobalData.timeControlByWeek.setActivate(0);//false
					else if(temp == 0x01) GlobalData.timeControlByWeek.setActivate(1);  //true
					else if(temp == (byte) 0xfd) GlobalData.timeControlByWeek.setActivate(0xfd);
					i++;
					
					int[] weekList = new int[7];
					for(int j = 0; j < 7; ++j)
					{
						if(readData[i] != 0x00){
							if(j == 0)
								weekList[j] = 7;
							else 
								weekList[j] = j;
						}else
						weekList[j] = 0;
						i++;
					}
					GlobalData.timeControlByWeek.setWeekList(weekList);
					
					temp = readData[i++];
					if(temp == (byte) 0xFD) GlobalData.timeControlByWeek.setStartHour("fd");
					else GlobalData.timeControlByWeek.setStartHour(byteToString(temp));
					
					temp = readData[i++];
					if(temp == (byte) 0xFD) GlobalData.timeControlByWeek.setStartMinute("fd");
					else GlobalData.timeControlByWeek.setStartMinute(byteToString(temp));
					
					temp = readData[i++];
					if(temp == (byte) 0xFD) GlobalData.timeControlByWeek.setEndHour("fd");
					else GlobalData.timeControlByWeek.setEndHour(byteToString(temp));
					
					temp = readData[i++];
					if(temp == (byte) 0xFD) GlobalData.timeControlByWeek.setEndMinute("fd");
					else GlobalData.timeControlByWeek.setEndMinute(byteToString(temp));
					
					i+=8;
					
					ArrayList<String> modeList = new ArrayList<String>();
					for(int q = 0;q <10;q++)
						modeList.add(q,"");
					for(int q = 0; q < 10; ++q){
						if(readData[i] == (byte) 0xFD)
							modeList.set(q,"fd");
						else modeList.set(q,Byte.toString(readData[i]));
						i++;
					}
					GlobalData.timeControlByWeek.setModeList(modeList);

					//有效的定时记录加入列表
					if(readData[next + 2] != (byte)  0xFD){					
						// A week record is kept only when its active byte at next+2 is not 0xFD,
						// and numMap marks it false.
						GlobalData.Listweek.add(GlobalData.timeControlByWeek);
						GlobalData.num.add(GlobalData.timeControlByWeek.getNum()+"");
						GlobalData.numMap.put(GlobalData.timeControlByWeek.getNum(), false);
					}
					countTimeQuery++;
					System.out.println(countTimeQuery + "02");
					if(countTimeQuery == 10) {
						Message message = Message.obtain();
						message.what = HandlerMessage.FINSH_TIMEQUERY;
						
						GlobalData.app.getServerHandler().sendMessage(message);
						countTimeQuery = 0;
						System.out.println(GlobalData.isfinish + "02");
						if(GlobalData.isfinish < 2) GlobalData.isfinish ++;
					}
					
				}
				break;
				case (byte) 0xFF: {//空的定时记录
					System.out.println("校验和正确");
					// Empty slots carry no data but still count toward the group of ten that
					// triggers FINSH_TIMEQUERY.
					countTimeQuery++;
					System.out.println(countTimeQuery + "03");
					if(countTimeQuery == 10) {
						Message message = Message.obtain();
						message.what = HandlerMessage.FINSH_TIMEQUERY;

						GlobalData.app.getServerHandler().sendMessage(message);
						countTimeQuery = 0;
						System.out.println(GlobalData.isfinish + "03");
						if(GlobalData.isfinish < 2) GlobalData.isfinish++;
					}
				}
				break;
			default:
				break;
			}
		}//全部定时列表时退出
	}

	/**
	 * @功能 测试接收到的IP地址是否跟自己客户端的IP吻合
	 * @return true:IP吻合 false：不吻合
	 */
	private boolean matchIP(byte controlIP1, byte controlIP2) {
		// Compares the two address bytes with the third and fourth dotted parts of hostIP, each
		// cast to byte. For example, third part 1 and fourth part 23 match bytes 0x01 and 0x17,
		// and a part of 200 matches the raw byte 0xC8. A hostIP with no dot, or shorter than seven
		// characters, always counts as another address.
		if(GlobalData.hostIP.contains(".") && GlobalData.hostIP.length() >= 7) {
			String ipLow = GlobalData.hostIP.substring(GlobalData.hostIP.indexOf(".")+1);
			// ip2 is the text between the second dot and the last dot, and ip3 the text after the
			// last dot. Integer.parseInt throws if either is not a plain number.
			String ip2 = ipLow.substring(ipLow.indexOf(".")+1, ipLow.lastIndexOf("."));
			String ip3 = GlobalData.hostIP.substring(GlobalData.hostIP.lastIndexOf(".")+1);
			System.out.println("ip地址低位：" + Integer.parseInt(ip2));
			System.out.println("ip地址高位：" + Integer.parseInt(ip3));
			if(((byte) Integer.parseInt(ip2) == controlIP1 && (byte) Integer.parseInt(ip3) == controlIP2))
				return true;
		}
		return false;
	}
	
	/**
	 * @功能  将要发送的数据从ArrayList转为byte数组
	 */
	private byte[] listToByte(ArrayList<Byte> listL) {
		// Returns null, not an empty array, for an empty list, and decompose hands that null on to
		// its caller.
		if(listL == null || listL.size() <= 0) return null;
		System.out.println("listToByte");
		int currentIndex = 0;
		byte[] listByte = new byte [listL.size()];
		for(Byte buffer : listL) {
			listByte[currentIndex++] = buffer;
		}
		return listByte;
	}
	
	/**
	 * @功能 解析BCD编码的时间字节，如0x16解析为16
	 */
	private String byteToString (byte time) {
		// Reads the byte as two BCD digits: high nibble times ten plus low nibble. For example,
		// 0x16 gives 1*10 + 6 = 16. The 0xF0 mask drops the sign bits, so 0x99 gives 99, and 0x1F
		// gives 10 + 15 = 25.
		System.out.println("" + (time&0xf0)+"::"+((time&0xf0)>>4)+"::"+(time&0x0f));
		System.out.println(Integer.toString(((time&0xf0)>>4)*10+(time&0x0f)));
		return Integer.toString(((time&0xf0)>>4)*10+(time&0x0f));
	}
	
	/**
	 * @功能 在readData中找到另一个包头（0x01后跟5个0xFF）的位置
	 * @参数 currentBegin：开始索引 readData： 需遍历的数据
	 */
	private int findPacketHead(byte[] readData, int currentBegin) {
		// Scans from currentBegin for 0x01 followed by five 0xFF and returns its index, or -1 if
		// no such run starts before the last six bytes. The i + 5 bound keeps the look-ahead reads
		// in range. A 0x01 without the run is passed over and the scan continues from the next
		// byte.
		byte FFn = (byte)0xFF;
		int indexPacket = -1;
		if(currentBegin < 0) return -1;
		for(int i = currentBegin; i + 5 < readData.length; i++) {
			if(readData[i] == (byte)0x01) {
				indexPacket = i;//记录包头位置
				if(readData[i+1] == FFn && readData[i+2] == FFn && readData[i+3] == FFn && readData[i+5] == FFn && readData[i+4] == FFn) {
					return indexPacket;
				}
			}
		}
		return -1;
	}
	
	/**
	 * @功能 根据包的第一标志和第二标志确定回复指令编号
	 */
	private int getOrder(byte PO, byte OCB) {
		// Maps the first and second flag bytes to a HandlerMessage code. 0x01 gives SYN_MSG
		// whatever the second byte. 0x02 is looked up by its second flag, with 0xFF giving 0. 0x05
		// gives QUERY_MSG_ALL, and 0xFF (-1 as a byte) gives HEART_MSG. Anything else, including
		// an unmapped second flag under 0x02, gives -1.
		if(PO == 0x01) {
			return HandlerMessage.SYN_MSG;
		}
		else if(PO == 0x02){
			switch(OCB) {
			case (byte) 0xB1:
				return HandlerMessage.PLAYLIST_MSG;
				
			case (byte) 0xB2:
				return HandlerMessage.GAMMA_MSG;
					
			case (byte) 0xC1:
				return HandlerMessage.LANGUAGE_MSG;
					
			case (byte) 0xD1:
				return HandlerMessage.CONTORL_DATA_MSG;
					
			case (byte) 0xD2:
				return HandlerMessage.CONTORL_WEEK_MSG;
					
			case (byte) 0xD3:
				return HandlerMessage.DELETE_MSG;
				
			case (byte) 0xFF:
				return 0;
				
			case 0x01:
				return HandlerMessage.SETTING_MSG;
				
			case 0x02:
				return HandlerMessage.TIME_MSG;
				
			case 0x03:
				return HandlerMessage.DMX_MSG;
					
			default:
					break;
			}
		}else if(PO == (byte)0x05){
			return HandlerMessage.QUERY_MSG_ALL;
		}else if(PO == -1) {
			return HandlerMessage.HEART_MSG;
		}
		return -1;
	}
	
	/**
	 * @功能  获取客户端向控制盒发送的确认回复包
	 * @returned byte[] 确认回复包的内容
	 */
	private byte[] getConfirmBuffer(int order){
		// Builds the confirmation for a handled reply. The six plain settings use sendDatagram
		// with the false flag. The two timer kinds take their bytes from timeControlOne and
		// timeContronTwo. Any other code yields null.
		byte[] confirmBuffer = null;
		switch(order) {
			case HandlerMessage.SETTING_MSG:
				confirmBuffer = send.sendDatagram(GlobalData.PO2,GlobalData.OCB1 , false);
				break;
				
			case HandlerMessage.TIME_MSG:
				confirmBuffer = send.sendDatagram(GlobalData.PO2,GlobalData.OCB2 , false);
				break;
				
			case HandlerMessage.DMX_MSG:
				confirmBuffer = send.sendDatagram(GlobalData.PO2,GlobalData.OCB3 , false);
				break;
				
			case HandlerMessage.PLAYLIST_MSG:
				confirmBuffer = send.sendDatagram(GlobalData.PO2,GlobalData.OCB4 , false);
				break;
				
			case HandlerMessage.GAMMA_MSG:
				confirmBuffer = send.sendDatagram(GlobalData.PO2,GlobalData.OCB5 , false);
				break;
				
			case HandlerMessage.LANGUAGE_MSG:
				confirmBuffer = send.sendDatagram(GlobalData.PO2,GlobalData.OCB6 , false);
				break;

			case HandlerMessage.CONTORL_DATA_MSG:
				send.sendDatagram(GlobalData.PO2,GlobalData.OCB7 , false);
				confirmBuffer = send.timeControlOne();
				break;
				
			case HandlerMessage.CONTORL_WEEK_MSG:
				send.sendDatagram(GlobalData.PO2,GlobalData.OCB8 , false);
				confirmBuffer = send.timeContronTwo();
				break;
					
			default:
				break;
		}
		return confirmBuffer;
	}
	
	/**
	 * @功能 测试接收到的包是否正确
	 * @参数 readData 需要测试的数据 length 数据长度 index 开始索引
	 * @return true:正确 false：不正确
	 */
	private boolean matchCrc(byte[] readData, int length, int index) {
		// The sum adds each payload byte from index+12 as an unsigned value, with 256 added to a
		// negative byte. It is compared with the two bytes after the payload, high then low, so
		// only its low 16 bits matter. For example, payload 02 B2 10 sums to 2 + 178 + 16 = 196,
		// so the expected bytes are 0x00 0xC4.
		int acturalCRC = 0;
		if(index < 0) return false;
		for(int i = index+12; i < (index + 12 + length) && i < readData.length; i++) {
			int temp = readData[i];
			acturalCRC += temp;
			if(readData[i] < 0) acturalCRC += 256;
		}
		
		// Fails when the second sum byte would lie past the end of the buffer, so a packet cut
		// short by the read counts as bad.
		if((index + 13 + length) < readData.length) {
			Log.v("print", "收到的校验和：" + readData[index + 12 + length] + " " + readData[index + 13 + length] + " " +((acturalCRC & 0xff00) >> 8) + " " + (acturalCRC & 0x00ff));
			if(readData[index + 12 + length] == (byte)((acturalCRC & 0xff00) >> 8) && 
					readData[index + 13 + length] == (byte)(acturalCRC & 0x00ff)) 
					return true;
		}
		return false;
	}
	
	/**
	 * @功能 获取当前时间
	 * @returnedValue DataTime类对象，用来保存当前时间
	 */
	public DataTime getCurrentTime() {
		//获取当前时间
		Calendar dTime1 = Calendar.getInstance();
		dTime1.setFirstDayOfWeek(Calendar.MONDAY);
		int year = dTime1.get(Calendar.YEAR);
		int month = dTime1.get(Calendar.MONTH) + 1;//月份从0开始
		int day = dTime1.get(Calendar.DAY_OF_MONTH);
		int hour = dTime1.get(Calendar.HOUR_OF_DAY);
		int min = dTime1.get(Calendar.MINUTE);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting one gives Monday 1
		// through Saturday 6, and Sunday's 0 is then turned into 7, the same numbering the week
		// timers use for their first day byte.
		int dayNum = dTime1.get(Calendar.DAY_OF_WEEK) - 1;
		dayNum = (dayNum==0)?7:dayNum; //将周日设为7
			

		System.out.println(dayNum);
		
		// The values are written as plain decimal strings, not BCD, into the shared
		// GlobalData.dataTime itself, so every holder of that object sees the phone's time.
		GlobalData.dataTime.setYear(year+"");
		GlobalData.dataTime.setMonth(month+"");
		GlobalData.dataTime.setDay(day+"");
		GlobalData.dataTime.setHour(hour+"");
		GlobalData.dataTime.setMinute(min+"");
		GlobalData.dataTime.setWeek(dayNum+"");
	
		return GlobalData.dataTime;
	}
}
