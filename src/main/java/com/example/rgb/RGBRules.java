/*
 * Sends the device's setting, time, play-list, schedule and query orders over the RGBTCP given
 * through setTCP. Most setters first copy their arguments into GlobalData fields and then call
 * sendOrder with the matching order code. The no-argument overloads send the same code without
 * changing any stored value. Each send is skipped when no RGBTCP has been set, but the GlobalData
 * writes still happen.
 */
package com.example.rgb;

import android.content.Context;
import android.util.Log;

import com.example.data.GlobalData;
import com.example.data.TimeControlByData;
import com.example.data.TimeControlByWeek;
import com.example.rules.RGBTCP;
import com.example.rules.Wifirules;
import com.wificom.WifiAdmin;

import java.util.ArrayList;
import java.util.Calendar;

public class RGBRules {
	/**
	 * Set only through setTCP. Until then, every setter still updates GlobalData but sends
	 * nothing.
	 */
	private RGBTCP tcp;
	
	public void setTCP(RGBTCP tcp) {
		this.tcp = tcp;
	}
	/**
	 * Returns GlobalData.effTotal as stored; nothing in this class fills it.
	 */
	public int getModeCount(){
		return GlobalData.effTotal;
	}
	public void closeTCP(){
		if(tcp != null)
			tcp.close();
	}
	/**
	 * Goes through RGBTCP.closeHeart, not through the HeartThread field held by RGBCommunication.
	 */
	public void closeHeart(){
		if(tcp != null)
			tcp.closeHeart();
	}
	/**
	 * Builds a new Wifirules, with its own WifiAdmin, on every call.
	 */
	public void OpenWifi(Context mContext,boolean openHeart){
		System.out.println("openWifi");
		Wifirules wifirules = new Wifirules(mContext);
		wifirules.setmWifiAdmin(new WifiAdmin(mContext));
		wifirules.Connect(openHeart);
	}
	/**
	 * The array goes into GlobalData.deleteNum before OCB9 is sent, and sendOrder receives only
	 * the order code.
	 */
	public void deleteMultTimeList(String []deleteArray){
		GlobalData.deleteNum = deleteArray;
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB9);
	}
	/**
	 * Changes only playMode. The auto, control-type and play-type fields keep whatever the
	 * four-argument overload last stored.
	 */
	public void setPlayList(int modeNum){
		GlobalData.playMode = modeNum;
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB4);
	}
	public void setBrightness(String brightness){
		GlobalData.dataRGB.setRGB(brightness);
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB5);
	}
	public void setBrightness(){
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB5);
	}
	public void setLanguage(boolean isChinese){
		GlobalData.isChinese = isChinese;
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB6);
	}
	public void setLanguage(){
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB6);
	}
	public void setDMX(int DMX){
		GlobalData.DMX = DMX;
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB3);
	}
	public void setDMX(){
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB3);
	}
	public void setTime(String year,String week,String month,String hour,String minute,String day){
		GlobalData.dataTime.setYear(year);
		GlobalData.dataTime.setWeek(week);
		GlobalData.dataTime.setMonth(month);
		GlobalData.dataTime.setHour(hour);
		GlobalData.dataTime.setMinute(minute);
		GlobalData.dataTime.setDay(day);
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB2);
	}
	/**
	 * Calendar.MONTH counts from 0, so March gives 2 and is stored as 3. DAY_OF_WEEK gives Sunday
	 * 1 and Monday 2 whatever the first day of the week is set to. After subtracting 1, Sunday
	 * becomes 0 and is replaced by 7, so the stored week runs from Monday 1 to Sunday 7.
	 */
	public void setTime(){
		Calendar cal=Calendar.getInstance();//使用日历类  
		cal.setFirstDayOfWeek (Calendar.MONDAY); //设置星期一为一周开始的第一天  
		int year=cal.get(Calendar.YEAR);//获取年份  
		int month=cal.get(Calendar.MONTH)+1;//获取月份  
		int day=cal.get(Calendar.DATE);//获取日
		int hour=cal.get(Calendar.HOUR_OF_DAY);//小时  
		int minute=cal.get(Calendar.MINUTE);//分  
		int week=cal.get(Calendar.DAY_OF_WEEK)-1;//获取星期  
		if(week == 0)
			week = 7;
		System.out.println(week);
		GlobalData.dataTime.setYear(year+"");
		GlobalData.dataTime.setMonth(month+"");
		GlobalData.dataTime.setDay(day+"");
		GlobalData.dataTime.setHour(hour+"");
		GlobalData.dataTime.setMinute(minute+"");
		GlobalData.dataTime.setWeek(week+"");
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB2);
	}
	public void setSenseAndFrameRate(String sensitivity,String frameRate,boolean isSwapSyn){
		GlobalData.sensitivity = sensitivity;
		GlobalData.frameRate = frameRate;
		GlobalData.isSwapSyn = isSwapSyn;
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB1);
	}
	public void setSenseAndFrameRate(){
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB1);
	}
	/**
	 * Sends the same OCB1 order as setSenseAndFrameRate but leaves GlobalData.sensitivity as it
	 * was.
	 */
	public void setSwapSyn(boolean isSwapSyn,String frameRate){
		GlobalData.isSwapSyn = isSwapSyn;
		GlobalData.frameRate = frameRate;
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB1);
	}
	public void setPlayList(int isAuto,int controlType,int playType,int playMode){
		GlobalData.autoFlag = isAuto;
		GlobalData.contType = controlType;
		GlobalData.playType = playType;
		GlobalData.playMode = playMode;
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB4);
	}
	//week:Mon,Tus,Wed,Thu,Fri,Sat,Sun
	public void timeControlByWeek(int num,ArrayList<String> modeList,int [] week,int isActivite,String startHour,String startMinute,String endHour,String endMinute){
		// An empty list is only logged, and the method still stores it and sends.
		if(modeList.size() == 0)
			Log.i("检查", "在RGBRule时为零");
		GlobalData.timeControlByWeek.setModeList(modeList);
		// Each selected day from index 1 on is set to its number in the caller's array, and a day
		// left at 0 stays unselected; week[0] keeps the caller's value.
		for(int i = 1,j=1; i < week.length;i++,j++)
			if(week[i] != 0)
				week[i] = j;
		// The week array stored next is the caller's own array, changed in place. For example, {1,
		// 5, 0, 9} is stored as {1, 1, 0, 3}, because each nonzero entry from index 1 takes its
		// own index.
		GlobalData.timeControlByWeek.setNum(num);
		GlobalData.timeControlByWeek.setWeekList(week);
		GlobalData.timeControlByWeek.setActivate(isActivite);
		GlobalData.timeControlByWeek.setStartHour(startHour);
		GlobalData.timeControlByWeek.setStartMinute(startMinute);
		GlobalData.timeControlByWeek.setEndHour(endHour);
		GlobalData.timeControlByWeek.setEndMinute(endMinute);
		// Only this overload sets flag10, key and isHeartPack before sending. The other OCB8
		// overloads send without touching them.
		GlobalData.flag10 = 2;
		GlobalData.key = GlobalData.OCB8;
		GlobalData.isHeartPack = false;
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB8);
	}
	public void timeControlByWeek(){
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB8);
	}
	/**
	 * Passes the object to sendOrder directly and leaves GlobalData.timeControlByData unchanged.
	 */
	public void timeControlByData(TimeControlByData timeControlByData){
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB7,timeControlByData,null);
	}
	/**
	 * Passes the object to sendOrder directly and leaves GlobalData.timeControlByWeek unchanged.
	 */
	public void timeControlByWeek(TimeControlByWeek timeControlByWeek){
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB8,null,timeControlByWeek);
	}
	public void timeControlByData(int num,byte festNum,boolean isActivate,ArrayList<String> modeList,String startYear,String startMonth,String startDay,
			String endYear,String endMonth,String endDay,String startHour,String startMinute,String endHour,String endMinute,boolean isDelayStart,
			int delayDayStart,boolean isDelayEnd,int delayDayEnd){
		GlobalData.timeControlByData.setNum(num); //组号
		GlobalData.timeControlByData.setActivate(isActivate); //是否激活
		GlobalData.timeControlByData.setFestNum(festNum); //是否四场景中的一(0:否 1：是)
		GlobalData.timeControlByData.setStartYear(startYear); //开始日期的年
		GlobalData.timeControlByData.setStartMonth(startMonth); //开始日期的月
		GlobalData.timeControlByData.setStartDay(startDay); //开始日期的日
		
		GlobalData.timeControlByData.setEndYear(endYear); //结束日期的年
		GlobalData.timeControlByData.setEndMonth(endMonth); //结束日期的月
		GlobalData.timeControlByData.setEndDay(endDay); //结束日期的日
		
		GlobalData.timeControlByData.setStartHour(startHour); //开始日期的时
		GlobalData.timeControlByData.setStartMinute(startMinute); //开始日期的分
		GlobalData.timeControlByData.setEndHour(endHour); //结束日期的时
		GlobalData.timeControlByData.setEndMinute(endMinute); //结束日期的分
		
		GlobalData.timeControlByData.setDelayStart(isDelayStart); //开始日期是否延迟的标志位
		GlobalData.timeControlByData.setDelayDayStart(delayDayStart); //开始日期延迟的天数
		GlobalData.timeControlByData.setDelayEnd(isDelayEnd); //结束日期是否延迟的标志位
		GlobalData.timeControlByData.setDelayDayEnd(delayDayEnd); //结束日期延迟的天数
		
		GlobalData.timeControlByData.setModeList(modeList); //模式的组号列表
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB7);
	}
	public void timeControlByData(){
		if(tcp != null)
			tcp.sendOrder(2, GlobalData.OCB7);
	}
	/**
	 * Sends order type 5 with three query flags. RGBCommunication.setTimeAndGetTimeList calls this
	 * with 2, 209 and 10.
	 */
	public void sendQuery(int flag1,int flag2,int flag3){ //查询模式，时间，按数据时间组数
		if(tcp != null)
			tcp.sendOrder(5, flag1, flag2, flag3);
	}
	/**
	 * Sends order type 5 with a single 0 argument, in contrast to the three-flag overload above.
	 */
	public void sendQuery(){
		if(tcp != null)
			tcp.sendOrder(5,0);
	}
	public void openHeart(){
		if(tcp != null)
			tcp.openSendHeartThread();
	}
	public void OpenRead(){
		if(tcp != null)
			tcp.listenerState();
	}
	public RGBTCP getTcp() {
		return tcp;
	}
}
