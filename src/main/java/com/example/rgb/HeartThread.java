package com.example.rgb;

import android.os.Message;

import com.example.data.GlobalData;
import com.example.data.HandlerMessage;
import com.example.rules.RGBTCP;

import java.io.IOException;

/**
 * 心跳线程：每轮检测结束后等待7秒，再向服务器发送心跳包
 * 使用方法：
 * 第一步：HeartThread heartThread = new HeartThread(超时时间, 重复次数，RGBTCP实例对象);
 * 第二步：heartThread.start();
 * 第三步：heartThread.setClose(true); //停止线程
 */
public class HeartThread extends Thread{
	private volatile boolean isClose = false;	//线程是否关闭,即是否继续发送心跳包
	private int mTimeOut = 3000;
	private int mRepeat = 0;
	private int repeatIndex = 0; 	//重复下标
	private int heartFailCount = 0; //心跳检测失败的轮数
	private RGBTCP rTCP;
	private byte []heartBuffer = null; //发送一个心跳包的 内容
	
	public boolean isClose() {
		return isClose;
	}
	public void setClose(boolean isClose) {
		this.isClose = isClose;
	}
	public HeartThread(int timeOut, int repeat,RGBTCP rTCP){
		this.mTimeOut = timeOut;
		this.mRepeat = repeat;
		this.rTCP = rTCP;
	}
	@Override
	public void run() {
			while(!isClose)
			{
				heartBuffer = rTCP.getSend().heartPacket();
				for (this.repeatIndex = 0; this.repeatIndex < this.mRepeat; this.repeatIndex++) 
				{
					// A skipped try still advances repeatIndex, so while other data is being sent
					// the tries of a round are used up without sending.
					if(GlobalData.isSending && !GlobalData.isFirstSending) //正在发送其他数据且不是第一次心跳时跳过本次
						continue;
					try {
						if(rTCP.getConnected()){ //已连接时才发送
							// 设置接收超时
							rTCP.getmSocket().setSoTimeout(mTimeOut);
							rTCP.isHeartSend = true;
							// isHeartSend is already true when this leaves the round without
							// sending.
							if(rTCP.getWriteThreadSize() > 0  || isClose)	//当写线程队列不为空或线程关闭时
								break;
							rTCP.SendData(heartBuffer);  //发送心跳包
						}
					} catch (IOException e) {
						System.out.println(rTCP.getmSocket()+": is  null");
						rTCP.READ_ENABLE = false;
						e.printStackTrace();
					}
					
					try {
						Thread.sleep(1500); //等待心跳包响应
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					System.out.println(GlobalData.replyList.contains(getOrder((byte)0x01,(byte)0)+"")+""+this.repeatIndex+"0098");
					// getOrder((byte)0x01,(byte)0) returns 1, so the reply key looked for is the
					// string "1".
					if(GlobalData.replyList.contains(getOrder((byte)0x01,(byte)0)+"")) //收到心跳包响应
					{
						System.out.println("接收到心跳包0x01");
						GlobalData.replyList.remove(getOrder((byte)0x01,(byte)0)+"");
						if(GlobalData.isFirstSending) //如果是第一次心跳包，则重置为false,表示不用再检测
							GlobalData.isFirstSending = false;
						// TCP_CONNECT is sent only on the way back from offline, that is, when the
						// count had already reached 2.
						if(heartFailCount == 2){ //之前已判定离线，现在又收到响应，则设置为设备在线
							heartFailCount = 0;
							Message message = Message.obtain();
							message.what = HandlerMessage.TCP_CONNECT;
							GlobalData.app.serverHandler.sendMessage(message);
						}
						break;
					}
					else   						//否则 重发一次
					{			
						// Any pending reply or read data counts as proof that the link is alive,
						// the same as a heartbeat reply.
						if(GlobalData.replyList.size() > 0 || GlobalData.readList.size() > 0){
							if(GlobalData.isFirstSending) //如果是第一次心跳包，则重置为false,表示不用再检测
								GlobalData.isFirstSending = false;
							if(heartFailCount == 2){ //之前已判定离线，现在又有数据，则设置为设备在线
								heartFailCount = 0;
								Message message = Message.obtain();
								message.what = HandlerMessage.TCP_CONNECT;
								GlobalData.app.serverHandler.sendMessage(message);
							}
							break;
						}
						try {
							Thread.sleep(3500);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						System.out.println("heart"+this.repeatIndex+"0099");
						// Offline is judged only when the third try of a round fails, so a repeat
						// below 3 never gets here. With repeat 3, a failed round takes about 3 ×
						// (1.5 s + 3.5 s) = 15 s before the 7 s pause.
						if(this.repeatIndex == 2){ //如果第三次心跳还是检测不行
							if(heartFailCount < 2) 
								heartFailCount ++;
							// heartFailCount is capped at 2, so every further failed round sends
							// TCP_DISCONNECT again and restarts wifi.
							if(heartFailCount == 2){ //如果心跳包检测两轮，每轮检测都是不行，则设置为设备离线
								Message message = Message.obtain();
								message.what = HandlerMessage.TCP_DISCONNECT;  
								GlobalData.app.serverHandler.sendMessage(message);
								Message messageFail = Message.obtain();
								messageFail.what = HandlerMessage.TCP_DISCONNECT;
								GlobalData.app.mHandler.sendMessage(messageFail);
								System.out.println("重启wifi！");
								if(GlobalData.wifirules != null)
									GlobalData.wifirules.restartWIFILink(false);
							}	
						}
						
						
					}	
				}
				try {
					Thread.sleep(7000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if(isClose)
				GlobalData.isOpenHeart = false;	
	}
	/**
	 * Maps a command byte pair to a reply key. For example, (0x02, 0xB1) gives PLAYLIST_MSG,
	 * 0x02B1. A second byte not listed under 0x02, or an unknown first byte, gives -1.
	 */
	private int getOrder(byte flag1,byte flag2){
		if(flag1 == 0x02){ //是02指令
			switch (flag2) {
			case (byte)0XB1:
					return HandlerMessage.PLAYLIST_MSG;
			case (byte)0XB2:
					return HandlerMessage.GAMMA_MSG;
			case (byte)0XC1:
					return HandlerMessage.LANGUAGE_MSG;
			case (byte)0XD1:
					return HandlerMessage.CONTORL_DATA_MSG;
			case (byte)0XD2:
					return HandlerMessage.CONTORL_WEEK_MSG;
			case (byte)0XFF:
					return 0;
			case 0X01:
					return HandlerMessage.SETTING_MSG;
			case 0X02:
					return HandlerMessage.TIME_MSG;
			case 0X03:
					return HandlerMessage.DMX_MSG;
			}
		}else if(flag1 == (byte)0XCC){ //是CC指令
				return HandlerMessage.QUERY_MSG;
		}else if(flag1 == (byte)0XFF){ //是FF指令
			return HandlerMessage.HEART_MSG;
		}else if(flag1 == 0x01){ //是01指令
			return HandlerMessage.SYN_MSG;
		}
		return -1;
	}
}
