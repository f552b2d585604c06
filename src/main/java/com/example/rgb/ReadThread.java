package com.example.rgb;

import android.os.Message;

import com.example.data.GlobalData;
import com.example.data.HandlerMessage;
import com.example.data.ReadData;
import com.example.rules.RGBTCP;

import java.io.IOException;

/**
 * 读线程 在其子线程中接收来自嵌入式代理传来的包
 * 使用方法：
 * 第一步：ReadThread readThread = new ReadThread(RGBTCP实例对象);
 * 第二步：readThread.start();
 * 第三步：readThread.setClose(true); //停止线程
 */
public class ReadThread extends Thread{
	private RGBTCP rTCP = null;
	private byte []readBuffer = null;
	private volatile boolean isClose = false; //线程是否关闭
	private ReadData readData = null;
	
	public boolean isClose() {
		return isClose;
	}
	
	public ReadThread(RGBTCP rTCP) {
		this.rTCP = rTCP;
		readData = new ReadData();
	}

	public void setClose(boolean isClose) {
		this.isClose = isClose;
	}

	@Override
	public void run() {
		// The loop runs while GlobalData.isRun is true and the thread is not closed, so either
		// clearing isRun or setClose(true) stops it.
		while(GlobalData.isRun && !isClose)
		{
			try 
			{
				if(!rTCP.getConnected()){ //当与TCP连接断开时，每隔0.1秒重新连接一次，连接6次还是不行，发送给前台
					System.out.println("读线程！！！");
					int i = 0;
					// Up to six tries, about 100 ms apart.
					for(i = 0; i < 6; i++){
						rTCP.openLink();
						if(rTCP.getConnected())
							break;
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Reached only when all six tries failed. Both flags are cleared so the loop
					// ends after this pass, TCP_DISCONNECT goes to both handlers, and the heart
					// thread is closed.
					if(i == 6 && !rTCP.getConnected())
					{
						Message messageDisconnect = Message.obtain();
						messageDisconnect.what = HandlerMessage.TCP_DISCONNECT;
						GlobalData.app.mHandler.sendMessage(messageDisconnect);
						
						Message messageFail = Message.obtain();
						messageFail.what = HandlerMessage.TCP_DISCONNECT;  
						GlobalData.app.serverHandler.sendMessage(messageFail);
						
						GlobalData.isRun = false;
						this.isClose = true;
						//如果读线程要关闭，心跳包不再判断。设备离线。
						if(GlobalData.rgbCommunication != null && GlobalData.rgbCommunication.getHeartThread() != null){
							GlobalData.rgbCommunication.getHeartThread().setClose(true);
						}
					}
					
				}
				if(rTCP.inputstream != null)
				{
					
					int c = rTCP.inputstream.available();
					if (c > 0)
					{
						System.out.println(rTCP.inputstream.available()+"可读取的个数！");
						readBuffer = new byte[c];
						rTCP.inputstream.read(readBuffer, 0, c);
						byte []confirmBuffer = readData.decompose(readBuffer); //得到响应包
						// isSending is true only while the confirm packet is written. HeartThread
						// skips its tries during this, except for the first heartbeat.
						GlobalData.isSending = true;
						
						if(rTCP.outputstream != null && confirmBuffer != null){ //发送确认包
							rTCP.outputstream.write(confirmBuffer, 0, confirmBuffer.length);
						}
						GlobalData.isSending = false;
					}
				}
				
			}
			catch (IOException e) 
			{
				GlobalData.isSending = false;
				System.out.println(rTCP.READ_ENABLE+":REA");
				// An IO error does not end the loop. Reading is marked disabled, the link is
				// reopened, and polling resumes after 100 ms.
				rTCP.READ_ENABLE = false;
				rTCP.openLink();
				e.printStackTrace();
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
