/*
 * Holds process-wide state shared by the app's screens. At startup it sets up festival data, Wi-Fi
 * rules and a broadcast alarm in GlobalData. After that it keeps lists, handlers and display
 * strings that screens store and read back. Each display string (title, weekdays, time range, date
 * range) is built by a setter from resource strings and raw values and read by the matching
 * getter, so a getter returns null until its setter has run. Factory methods build fresh lists of
 * animation names and numbered play modes.
 */
package com.example.s16rgbcontrolui;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.example.data.GlobalData;
import com.example.data.PlayTypeData;
import com.example.rules.Wifirules;
import com.utils.FestivalTable;

import java.util.ArrayList;

public class MyApplication extends Application {


    private ArrayList<String> array0;
	private ArrayList<String> array1;
	private ArrayList<String> array2;
	private ArrayList<String> array3;
	private ArrayList<PlayTypeData> List0;
	private ArrayList<PlayTypeData> List1;
	private ArrayList<PlayTypeData> List2;
	private ArrayList<PlayTypeData> List3;
	private ArrayList<PlayTypeData> List4;
	private String timestr;
	private String datestr;
	private String titlestr;
	private int pos;
	private String weekdaystr;
	private int clickPosition;
	/**
	 * The handlers are public fields and also have getters and setters, so any code holding this
	 * Application can post to a handler another screen stored.
	 */
	public Handler mHandler=null;
	public Handler systemHandler=null;
	private int size;
	public Handler animationHandler1=null;
	public Handler animationHandler=null;
	public Handler serverHandler=null;
	public Handler timeListHandler=null;
	/**
	 * Static, and replaced by a new list on each arraylistset call, so lists returned earlier are
	 * not changed by later calls.
	 */
	private static ArrayList<String> arrayLists;
	private String[] festivalname;


	public void onCreate() {
		super.onCreate();
		new FestivalTable(this);
		// Stored in GlobalData so other components can reach the rules without a Context of their
		// own.
		GlobalData.wifirules = new Wifirules(this);
		// Every command re-arms this alarm; the app has no receiver for it.
		GlobalData.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The intent is limited to this package by setPackage, and request code 0 with
		// FLAG_IMMUTABLE gives one fixed PendingIntent that can be reused each time the alarm is
		// set.
		GlobalData.pendingIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(getPackageName() + ".ALARM").setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);
	}
	
    public void setArrayList0(ArrayList<String> arrayList) {
		this.array0 = arrayList;
	}
    public ArrayList<String> getArrayList1() {
		return array1;
	}

	public void setArrayList1(ArrayList<String> arrayList) {
		this.array1 = arrayList;
	}
	public ArrayList<String> getArrayList2() {
		return array2;
	}

	public void setArrayList2(ArrayList<String> arrayList) {
		this.array2 = arrayList;
	}
	public ArrayList<String> getArrayList3() {
		return array3;
	}

	public void setArrayList3(ArrayList<String> arrayList) {
		this.array3 = arrayList;
	}

	/**
	 * Builds the title as the dailylist string, then the given text between spaces, with a
	 * festival suffix added when spinnernum is not 0.
	 */
	public void setTitleString(String str,int spinnernum){
		String Str="";
		Str=Str+getString(R.string.dailylist);
		Str=Str+" "+str+" ";
		festivalname=getResources().getStringArray(R.array.Festival_array);
		// Index 0 of Festival_array means no festival. Any other spinnernum must be a valid index
		// into that array.
		if(spinnernum!=0){
			Str=Str+"(  "+festivalname[spinnernum]+getString(R.string.dedicated)+"  )";
		   }
		this.titlestr=Str;
	}


	/**
	 * Each Boolean is unboxed, so every argument must be non-null.
	 */
	public void setWeekDayString(Boolean everyday, Boolean mon, Boolean tues, Boolean wed,
			Boolean thur, Boolean fri, Boolean sat, Boolean sun){
		String Str="";
		if(everyday){
			Str=getString(R.string.everyday);
		}else{
			// The weekday label needs exactly Monday to Friday. The weekend label needs exactly
			// Saturday and Sunday. Any other mix falls through to joining the day names.
			if(mon&&tues&&wed&&thur&&fri&&(!sun)&&(!sat)){
				Str=getString(R.string.weekday);
			}else{
				if(sat&&sun&&(!mon)&&(!tues)&&(!wed)&&(!thur)&&(!fri)){
					Str=getString(R.string.weekend);
				}else{
					// Day strings are joined in Monday-to-Sunday order with no separator. If no
					// day is set, the result is an empty string.
					if(mon) Str=Str+getString(R.string.mondaystr);
					if(tues) Str=Str+getString(R.string.tuesdaystr);
					if(wed) Str=Str+getString(R.string.wednesdaystr);
					if(thur) Str=Str+getString(R.string.thursdaystr);
					if(fri) Str=Str+getString(R.string.fridaystr);
					if(sat) Str=Str+getString(R.string.saturdaystr);
					if(sun) Str=Str+getString(R.string.sundaystr);
				}
			}
		}
		this.weekdaystr=Str;
	}
	
	public  String getWeekDayString(){
		return weekdaystr;
	}

	public void setSpinner(int i){
		this.pos=i;
	}

	public int getSpinner(){
		return pos;
	}

	public void setListSize(int dsize){
		this.size=dsize;
	}

	public int getListSize(){
		return size;
	}

	/**
	 * Pads each value under 10 with a leading zero. For example, 9, 5, 17, 30 gives "09:05—17:30".
	 */
	public void setTimeString(int starthour, int startmin, int endhour,
			int endmin){
		String sh;
		String eh;
		String sm;
		String em;
		if(starthour>=10){
			sh=""+starthour;
		}else{
			sh="0"+starthour;
		}

		if(startmin>=10){
			sm=""+startmin;
		}else{
			sm="0"+startmin;
		}

		if(endhour>=10){
			eh=""+endhour;
		}else{
			eh="0"+endhour;
		}

		if(endmin>=10){
			em=""+endmin;
		}else{
			em="0"+endmin;
		}
		this.timestr=sh+":"+sm+"—"+eh+":"+em;
	}
	
	/**
	 * Parses each string only to decide on padding and keeps the original text otherwise. A
	 * non-numeric string throws NumberFormatException.
	 */
	public void setTimeString(String starthour, String startmin, String endhour,
			String endmin){
		String sh;
		String eh;
		String sm;
		String em;
		if(Integer.parseInt(starthour)<10){
			sh="0"+starthour;
		}else{
			sh=starthour;
		}

		if(Integer.parseInt(startmin)<10){
			sm="0"+startmin;
		}else{
			sm=startmin;
		}

		if(Integer.parseInt(endhour)<10){
			eh="0"+endhour;
		}else{
			eh=endhour;
		}

		if(Integer.parseInt(endmin)<10){
			em="0"+endmin;
		}else{
			em=endmin;
		}
		this.timestr=sh+":"+sm+"—"+eh+":"+em;
	}

	public String getTimeString() {
		return timestr;
	}

	/**
	 * Always prints full year/month/day for both ends, placed after any every-year or every-month
	 * label.
	 */
	public void setDateString(int startyear,int startmonth,int startday,int endyear,int endmonth,int endday,
			Boolean everyyear,Boolean everymonth,int spinnernum){
			String dates="";
			if(everyyear){
				dates=dates+getString(R.string.everyyearstr);
			}
			if(everymonth){
				dates=dates+getString(R.string.everymonthstr);
			}
			dates=dates+"  "+startyear+"/"+startmonth+"/"+startday+"—"+endyear+"/"+endmonth+"/"+endday;
			this.datestr=dates;	
	}
	
	
	/**
	 * Drops whichever date parts repeat. For example, everyyear true, everymonth false, months "3"
	 * and "4", days "1" and "15" gives the every-year label followed by "  3/1 ~ 4/15".
	 */
	public void setDateString(String startyear,String startmonth,String startday,
			String endyear,String endmonth,String endday, Boolean everyyear,Boolean everymonth,int spinnernum){
			String dates="";
			String startdate="";
			String enddate="";
			if(everyyear){
				// When both flags are set, only the every-month label is shown.
				if(!everymonth){
				dates=dates+getString(R.string.everyyearstr);
				}
			}else{
				startdate=startdate+startyear+"/";
				enddate=enddate+endyear+"/";
			}
			if(everymonth){
				// Clears the year prefix too, so every-month text shows days only, e.g. "  1 ~
				// 15".
				startdate="";
				enddate="";
				dates=dates+getString(R.string.everymonthstr);
			}else{
				startdate=startdate+startmonth+"/";
				enddate=enddate+endmonth+"/";
			}
			dates=dates+"  "+startdate+startday+" ~ "+enddate+endday;
			this.datestr=dates;	
	}
	
	
	public String getDateString() {
		return datestr;
	}
	
	
	public void setClickPosition(int pos){
		this.clickPosition=pos;
	}
	
	public int getClickPosition(){
		return clickPosition;
	}
	

	
	/**
	 * Returns names "Animation.cel" plus a running number from 1 to number. If number is 0 or
	 * less, the list is empty.
	 */
	public ArrayList<String> arraylistset(int listclick, int number) {

		arrayLists=new ArrayList<String>();
		switch (listclick) {
		
		case 0:
			// List 0 shifts numbering by GlobalData.soundTotal. For example, soundTotal 3 and
			// number 2 give cel4 and cel5.
			for (int i = 1; i <= number; i++) {
				arrayLists.add("Animation.cel"+(i + GlobalData.soundTotal)); 
			}
			break;
		
		case 1: 
			for (int i = 1; i <= number; i++) {
				arrayLists.add("Animation.cel"+i); 
			}
			break;
		
		case 2:
			for (int i = 1; i <= number; i++) {
				arrayLists.add("Animation.cel"+i);
			}
			break;
		
		case 3:

			for (int i = 1; i <= number; i++) {
				arrayLists.add("Animation.cel"+i); 
			}
			break;

		// Any other listclick returns an empty list.
		default:
			break;
		}
		return arrayLists;
		
	}
	
		/**
		 * Builds modenum PlayTypeData entries of one playtype, numbered from number+1 upward. For
		 * example, number 4 and modenum 3 give nums 5, 6 and 7, each labelled with the modenum
		 * string plus that num.
		 */
		public ArrayList<PlayTypeData> ListSet(int modenum,int playtype,int number){
		
		int tempnumber=number+1;
		
		
		ArrayList<PlayTypeData> tempArrayList=new ArrayList<PlayTypeData>();
		
		// If modenum is 0 or less, the returned list is empty.
		for (int i = 0; i < modenum; i++) {
			PlayTypeData playmode = new PlayTypeData();
			playmode.setPlaytype(playtype);
			playmode.setMode(getString(R.string.modenum)+tempnumber);
			playmode.setNum(tempnumber);
			tempnumber=tempnumber+1;
			tempArrayList.add(playmode);
		}
		
		return tempArrayList;
				
	}
		
		
	 	public Handler getTimeListHandler() {
			return timeListHandler;
		}

		public void setTimeListHandler(Handler timeListHandler) {
			this.timeListHandler = timeListHandler;
		}

		public Handler getAnimationHandler1() {
			return animationHandler1;
		}

		public Handler getServerHandler() {
			return serverHandler;
		}

		public void setServerHandler(Handler serverHandler) {
			this.serverHandler = serverHandler;
		}

		public void setAnimationHandler1(Handler animationHandler1) {
			this.animationHandler1 = animationHandler1;
		}

		public Handler getHandlerSys() {
			return systemHandler;
		}

		public void setHandlerSys(Handler handlerSys) {
			this.systemHandler = handlerSys;
		}
		
		public Handler getHandlerAn() {
			return animationHandler;
		}

		public void setHandlerAn(Handler animationHandler) {
			this.animationHandler = animationHandler;
		}

		public Handler getHandler() {
			return mHandler;
		}

		public void setHandler(Handler handler) {
			this.mHandler = handler;
		}

		

		public ArrayList<PlayTypeData> getList0() {
			return List0;
		}

		public void setList0(ArrayList<PlayTypeData> list0) {
			List0 = list0;
		}

		public ArrayList<PlayTypeData> getList1() {
			return List1;
		}

		public void setList1(ArrayList<PlayTypeData> list1) {
			List1 = list1;
		}

		public ArrayList<PlayTypeData> getList2() {
			return List2;
		}

		public void setList2(ArrayList<PlayTypeData> list2) {
			List2 = list2;
		}

		public ArrayList<PlayTypeData> getList3() {
			return List3;
		}

		public void setList3(ArrayList<PlayTypeData> list3) {
			List3 = list3;
		}

		public ArrayList<PlayTypeData> getList4() {
			return List4;
		}

		public void setList4(ArrayList<PlayTypeData> list4) {
			List4 = list4;
		}
		   
		public String getTitlestr() {
				return titlestr;
		  	   }

	
	

}
