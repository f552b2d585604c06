/*
 * Holds app-wide state as public static fields that any class can read and overwrite: playback
 * settings, device and TCP connection flags, query reply lists, time-control timer lists and the
 * alarm set ahead of timers. Defaults are set when the class loads; mContext, app,
 * rgbCommunication, wifirules, hostIP, alarmManager and pendingIntent start null, so code must
 * assign them before use.
 */
package com.example.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.example.rgb.RGBCommunication;
import com.example.rules.Wifirules;
import com.example.s16rgbcontrolui.MyApplication;
import com.utils.DataRGB;
import com.utils.DataTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalData {

	public static Context mContext=null;
    public static String rate="0";										
    public static String frameRate="0";										
    /**
     * Starts true here, while TempMessage's copy starts false.
     */
    public static boolean isSwapSyn = true;									
    public static int effTotal=0;										
    public static int soundTotal=0;								
    public static int dynamicTotal=0;								
    public static String sensitivity="0";
    /**
     * Seven string components, each starting as "0".
     */
    public static DataRGB dataRGB=new DataRGB("0", "0", "0", "0", "0", "0","0");
    public static TimeControlByData timeControlByData=new TimeControlByData();
    /**
     * A fresh TimeControlByWeek has an empty mode list, seven zero weekdays, activation 253 and
     * start and end times set to "fd".
     */
    public static TimeControlByWeek timeControlByWeek=new TimeControlByWeek();
    public static DataTime dataTime=new DataTime();
    public static int DMX=0;
    public static int playType=0;										
    public static int playMode=0;										
    public static int autoFlag=0;										
    public static int contType=0;	
    public static boolean isChinese=false;//语言标识
    
    public static RGBCommunication rgbCommunication;					
	public static boolean isOnline=false;
	public static boolean isFirst=true;
	public static boolean isFirstSending = true;
	/**
	 * Stored as bytes, so 0XCC, 0XAA and 0XFF read back as -52, -86 and -1.
	 */
	public static byte PO1=(byte)0X01;
	public static byte PO2=(byte)0X02;
	public static byte PO3=(byte)0XCC;
	public static byte PO4=(byte)0XAA;
	public static byte PO5=(byte)0XFF;
	
	public static byte OCB1=0X01;
	public static byte OCB2=0X02;
	public static byte OCB3=0X03;
	public static boolean isFestival=true;//节日标识
		
	/**
	 * These are ints, unlike OCB1 to OCB3, so 177 to 211 stay positive; as a byte, 177 would be
	 * -79.
	 */
	public static int OCB4=177;
	public static int OCB5=178;
	public static int OCB6=193;
	public static int OCB7=209;
	public static int OCB8=210;
	public static int OCB9=211;
	public static byte queryFlagOne=0;
	public static byte queryFlagTwo=0;
	public static byte queryFlagThree=0;
	
	public static int flag10=0;
	public static int key=0;
	public static boolean isHeartPack=true;
	public static boolean isQueryReply=false;
	/**
	 * Both lists start empty and are shared by every caller.
	 */
	public static ArrayList<String> replyList=new ArrayList<String>();
	public static ArrayList<String> readList=new ArrayList<String>();
	//收到回传控制器使用
	public static MyApplication app=null;
	//标识硬件发送的是回传回复还是读取回复，-1为默认，0代表回传回复，1代表读取回复
	public static int isPageOrControl=-1;
	
	//设定标志是否还在查询(默认还在查询)
	public static boolean isRun=true;
	//为了判断此次发送中是让硬件执行命令,还是传输效果文件/音频/时间/wifi选择列表/密码等等
	//默认为false，标识发送的是命令
	public static boolean isSending=false;
	
	
	public static List<TimeControlByData> Listdata=new ArrayList<TimeControlByData>();//存储每个日期时间控制的ID和状态标识
	/**
	 * Weekly counterpart to Listdata, starting empty.
	 */
	public static List<TimeControlByWeek> Listweek=new ArrayList<TimeControlByWeek>();
	public static List<String> num=new ArrayList<String>();//存放时间控制日期定时器属性的序号
	/**
	 * A put with an existing key replaces its earlier state.
	 */
	public static Map<Integer,Boolean> numMap = new HashMap<Integer,Boolean>();//存放时间控制星期定时器属性的状态序号
	
	public static Wifirules wifirules=null;
	/**
	 * Seven slots, all zero until set.
	 */
	public static int[] weekday=new int[7];										//时间控制定时有效星期数组
	public static List<String> List_wifissid=new ArrayList<String>();

	public static ArrayList<String> Check=new ArrayList<String>();
    public static String hostIP=null;
    
    public static boolean isOpenHeart=false;
    public static boolean isSendFail=false;
    public static int isfinish=0;//接收控制器批量发送查询是否完成
   
    /**
     * Ten slots, each null until assigned.
     */
    public static String[]deleteNum=new String[10];//存储时间控制定时器的关闭或者打开按键状态
    
    //GPS标识信号
    public static int isGPS=-1;//-1代表未连接wifi时的状态
    public static boolean isChangeLanguage=false;//语言是否改变
    
    public static boolean ACFlag=true;
	public static boolean tcpConnected=false;//tcp连接标识
	
	public static AlarmManager alarmManager=null;//定时器对象
	/**
	 * 1000 × 60 × 5 = 300000 milliseconds.
	 */
	public static int alarmTime=1000*60*5;//提前五分钟
	public static PendingIntent pendingIntent=null;//闹钟意图对象
	
	public static boolean tempCloseTCP=false;
	/**
	 * Typed as TimeControl, so TimeControlByWeek objects can be stored here.
	 */
	public static List<TimeControl> ListTime = new ArrayList<TimeControl>();
	public static int TimecontrolNumber=0;
	public static int OldTimecontrolNumber=0;
	public static int TimecontrolPosition=0;
	public static boolean isTimecontrolMenu = false;
	/**
	 * These start at 0 like playMode, playType and autoFlag, but they are separate fields.
	 */
	public static int CurrentplayMode=0;
    public static int CurrentplayType=0;
    public static int CurrentautoFlag=0;

	
}
