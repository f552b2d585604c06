/*
 * Shows the time-control schedules held in GlobalData.ListTime as a list, lets the user add,
 * select and delete them, and switches time control on or off for either the SD card or the WiFi
 * source. initList turns each stored schedule into a row map in listItem on create and on every
 * resume, and the inner adapter draws those rows, tracking checkbox visibility, ticks and the
 * selected row maps by position. The click listeners set GlobalData.contType, send TIMECONTROL_ON
 * or TIMECONTROL_OFF to the application handlers, and send schedules or play lists through
 * rgbCommunication's rules when showToast finds them. The code relies on listItem,
 * GlobalData.ListTime and GlobalData.num staying index-aligned, so an insert or removal in one
 * must be mirrored in the others.
 */
package com.example.s16rgbcontrolui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.data.GlobalData;
import com.example.data.HandlerMessage;
import com.example.data.TimeControlByData;
import com.example.data.TimeControlByWeek;
import com.example.rules.ButtonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TimeListActivity extends Activity {
	private static final String LIST_STATE = "listState";
	protected boolean isSendTo=false;
	/**
	 * Holds the last connection warning so that a new one cancels it instead of queueing behind
	 * it.
	 */
	protected Toast toast;
	private TimeListAdapter adapter;
	private MyApplication app ;
	private ImageButton checkAllBtn;
	private ImageButton addBtn;
	private ImageButton deleteBtn;
	private TextView tv_sdcard;
	private ListView timeList;
	private ToggleButton toggle_timecontrol,btn_sdcard,btn_wifi;
	private ImageView iv_sdcard;
	private AnimationDrawable animationDrawable;
	private RelativeLayout timeControlTitle;
	private RelativeLayout delOrAdd;
	private ImageButton imgbtn_menuback;
	/**
	 * Slot number from 0 to 9 chosen by the add button: the first index with no entry in
	 * GlobalData.numMap.
	 */
	private int num = 0;
	/**
	 * True between a long press and leaving edit mode; while it is true, tapping a row only logs
	 * state and does not open the editor.
	 */
	private Boolean isClickEdit = false;
	/**
	 * Tracks the select-all button so that each press alternates between ticking every row and
	 * clearing every tick.
	 */
	private Boolean isCheckAll = false;

	private boolean firstupdate = false;
	/**
	 * One map per schedule with keys time_number, time_title, day_time and week_day. The adapter
	 * reads this list directly, and row positions match positions in GlobalData.ListTime.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	/** Parcelable state of list */
	private Parcelable mListState = null;
	/**
	 * findcontrol must run first because initList and Listener both use the views it looks up.
	 * GlobalData.app is assigned before the handler is registered on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_list_main);
		findcontrol();
		initList();
		firstupdate = true;
		GlobalData.app=(MyApplication) getApplication();
		// Registering the handler lets other parts of the app post PLAYLIST_MSG, SYN_MSG or
		// CLOSE_TIMECONTROLMENU to this screen.
		GlobalData.app.setTimeListHandler(timeListHandler);
		Listener();


	}


	/**
	 * Attaches every click, long-press and item listener. The ToggleButtons have already flipped
	 * their checked state by the time these onClick methods run.
	 */
	private void Listener() {
		btn_sdcard.setOnClickListener(new View.OnClickListener() {   //第一排按钮的事件监听引导到第三排按钮的事件
			@Override
			public void onClick(View arg0) {

				// Keeps exactly one source ticked. If the tap leaves both unticked, SD is ticked
				// again. If time control is on, a switch is undone: with WiFi running, tapping SD
				// ticks it and it is unticked at once. If time control is off, the switch is
				// accepted: WiFi is unticked and the SD panel is shown in its off state.
				if(btn_sdcard.isChecked() == false && btn_wifi.isChecked() == false){
					btn_sdcard.setChecked(true);
				}else {
					if(toggle_timecontrol.isChecked())
						btn_sdcard.setChecked(false);
					else{
						btn_wifi.setChecked(false);
						closeSDcardStates();}
				}

			}

		});

		btn_wifi.setOnClickListener(new View.OnClickListener() {   //第一排按钮的事件监听引导到第三排按钮的事件
			@Override
			public void onClick(View arg0) {

				// Mirror of the SD button. Both unticked re-ticks WiFi, a switch is undone while
				// time control runs, and otherwise SD is unticked and the WiFi off layout is
				// shown.
				if(btn_sdcard.isChecked() == false && btn_wifi.isChecked() == false){
					btn_wifi.setChecked(true);
				}else {
					if(toggle_timecontrol.isChecked())
						btn_wifi.setChecked(false);
					else{
						btn_sdcard.setChecked(false);
						closeWifiStates();}
				}

			}

		});

		toggle_timecontrol.setOnClickListener(new View.OnClickListener() {    //三排按钮的事件监听
			@Override
			public void onClick(View arg0) {
				
				// The toggle was just turned on. The ticked source picks contType 1 for SD or 2
				// for WiFi. mHandler and systemHandler each get their own Message, because one
				// Message object cannot be queued twice.
				if(toggle_timecontrol.isChecked()){
					if(btn_sdcard.isChecked()){
						// Stops the list rows from being opened while SD time control runs.
						timeList.setEnabled(false);
						Message msg=Message.obtain();
						msg.what=HandlerMessage.TIMECONTROL_ON;
						GlobalData.app.mHandler.sendMessage(msg);
						Message msg0=Message.obtain();
						msg0.what=HandlerMessage.TIMECONTROL_ON;
						if(GlobalData.app.systemHandler!=null){
							GlobalData.app.systemHandler.sendMessage(msg0);
						}
						// contType changes even when there is no rgb connection; only the layout
						// change and the play-list command depend on showToast.
						GlobalData.contType = 1;
						if(showToast()){
							openSDcardStates();
							// Saves the current play mode, type and auto flag so the off branch
							// can restore them. When playMode equals effTotal+1 the saved values
							// from before are kept.
							if(GlobalData.playMode != GlobalData.effTotal+1){
								GlobalData.CurrentplayMode = GlobalData.playMode;
								GlobalData.CurrentplayType = GlobalData.playType;
								GlobalData.CurrentautoFlag = GlobalData.autoFlag;
							}
							// The on command passes contType with zero type and mode, whereas the
							// off branches pass contType 0 with the restored type and mode.
							GlobalData.rgbCommunication.getRgbRules().setPlayList(GlobalData.autoFlag, GlobalData.contType, 0, 0);   //sdcard播放列表的设置
						}
					}else{
						Message msg=Message.obtain();
						msg.what=HandlerMessage.TIMECONTROL_ON;
						GlobalData.app.mHandler.sendMessage(msg);
						Message msg0=Message.obtain();
						msg0.what=HandlerMessage.TIMECONTROL_ON;
						if(GlobalData.app.systemHandler!=null){
							GlobalData.app.systemHandler.sendMessage(msg0);
						}
						GlobalData.contType = 2;
						if(showToast()){
							openWifiStates();
							if(GlobalData.playMode != GlobalData.effTotal+1){
								GlobalData.CurrentplayMode = GlobalData.playMode;
								GlobalData.CurrentplayType = GlobalData.playType;
								GlobalData.CurrentautoFlag = GlobalData.autoFlag;
							}
							GlobalData.rgbCommunication.getRgbRules().setPlayList(GlobalData.autoFlag, GlobalData.contType, 0, 0);
							Log.i("sendplay", "WiFi时控星期播放列表 = "+GlobalData.timeControlByWeek.getModeList());
							Log.i("sendplay", "WiFi时控日期播放列表 = "+GlobalData.timeControlByData.getModeList());
						}
					}
				}else if(btn_sdcard.isChecked()){  
					GlobalData.contType = 0;
					Message msg=Message.obtain();
					msg.what=HandlerMessage.TIMECONTROL_OFF;
					GlobalData.app.mHandler.sendMessage(msg);
					Message msg0=Message.obtain();
					msg0.what=HandlerMessage.TIMECONTROL_OFF;
					if(GlobalData.app.systemHandler!=null){
						GlobalData.app.systemHandler.sendMessage(msg0);
					}
					if(showToast()){
						closeSDcardStates();
						// A saved mode of effTotal+1 or 0 is replaced by soundTotal+1. For
						// example, a saved mode of 0 becomes soundTotal+1, which fails the <=
						// soundTotal test, so playType is reset to 0. Only modes up to soundTotal
						// bring back the saved type; autoFlag is restored in both cases.
						if(GlobalData.CurrentplayMode == GlobalData.effTotal+1 || GlobalData.CurrentplayMode==0){
							GlobalData.CurrentplayMode=GlobalData.soundTotal+1;
						}
						if( GlobalData.CurrentplayMode<=GlobalData.soundTotal){
							GlobalData.playType = GlobalData.CurrentplayType;
							GlobalData.autoFlag = GlobalData.CurrentautoFlag;
						}else{
							GlobalData.playType = 0;
							GlobalData.autoFlag = GlobalData.CurrentautoFlag;
						}
						GlobalData.rgbCommunication.getRgbRules().setPlayList(GlobalData.autoFlag, 0, GlobalData.playType, GlobalData.CurrentplayMode);
					}
				}
				else{
					// Same restore sequence as the SD branch, used when WiFi is the selected
					// source; only the layout call differs.
					GlobalData.contType = 0;
					Message msg=Message.obtain();
					msg.what=HandlerMessage.TIMECONTROL_OFF;
					GlobalData.app.mHandler.sendMessage(msg);
					Message msg0=Message.obtain();
					msg0.what=HandlerMessage.TIMECONTROL_OFF;
					if(GlobalData.app.systemHandler!=null){
						GlobalData.app.systemHandler.sendMessage(msg0);	
					}
					if(showToast()){
						closeWifiStates();
						if(GlobalData.CurrentplayMode == GlobalData.effTotal+1 || GlobalData.CurrentplayMode==0){
							GlobalData.CurrentplayMode=GlobalData.soundTotal+1;
						}
						if( GlobalData.CurrentplayMode<=GlobalData.soundTotal){
							GlobalData.playType = GlobalData.CurrentplayType;
							GlobalData.autoFlag = GlobalData.CurrentautoFlag;
						}else{
							GlobalData.playType = 0;
							GlobalData.autoFlag = GlobalData.CurrentautoFlag;
						}
						GlobalData.rgbCommunication.getRgbRules().setPlayList(GlobalData.autoFlag, 0, GlobalData.playType, GlobalData.CurrentplayMode);
					}
				}

			}

		});// toggle_timecontrol.setOnClickListener

//时控返回按钮监听事件
		imgbtn_menuback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaves edit mode: hides the add/delete bar and the back button, shows the add
				// button, and hides and unticks every row checkbox. Setting the adapter again
				// forces every visible row to be rebound.
				GlobalData.isTimecontrolMenu = false;
				
				delOrAdd.setVisibility(RelativeLayout.INVISIBLE);
				addBtn.setVisibility(View.VISIBLE);
				

				imgbtn_menuback.setVisibility(View.INVISIBLE);

				for(int i = 0; i<listItem.size();i++){
					adapter.cebvisibility.put(i, View.GONE);
					adapter.clickitemcheck.put(i, false);
				}

				isClickEdit=false;
				isCheckAll=false;
				timeList.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			}
		});

		timeList.setLongClickable(true);

// 长按监听事件, 长按时间列表的每一个条目, 出现添加和删除按钮.
		timeList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Enters edit mode by showing the back button, the add/delete bar and a checkbox on
			// every row. Returning true consumes the long press, so no item click follows it.
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				GlobalData.isTimecontrolMenu = true;

				imgbtn_menuback.setVisibility(View.VISIBLE);
				addBtn.setVisibility(View.INVISIBLE);
				delOrAdd.setVisibility(RelativeLayout.VISIBLE);
				for(int i = 0; i<listItem.size();i++)
					adapter.cebvisibility.put(i,View.VISIBLE);
				adapter.notifyDataSetChanged();
				isClickEdit=true;
				return true;
			}
		});

		checkAllBtn.setOnClickListener(new View.OnClickListener() {  //全选按钮监听事件
			@Override
			public void onClick(View v) {
				// Tick-all pass. The contains check stops a row that was already ticked by hand
				// from being added to dataItem a second time, which the delete button would
				// otherwise count twice.
				if(!isCheckAll){
					for(int i = 0; i<listItem.size();i++){
						adapter.clickitemcheck.put(i, true);
						// Selecting all adds every row map not yet ticked to dataItem, which the
						// delete button works from.
						if(!adapter.dataItem.contains(listItem.get(i)))
							adapter.dataItem.add(listItem.get(i));
					}
					isCheckAll=true;
					checkAllBtn.setImageResource(R.drawable.allselect_blue);
				}else{	
					// Clear-all pass: every tick is cleared and each row map is removed from
					// dataItem.
					for(int i = 0; i<listItem.size();i++){
						adapter.clickitemcheck.put(i, false);
						adapter.dataItem.remove(listItem.get(i));
					}
					isCheckAll=false;
					checkAllBtn.setImageResource(R.drawable.allselect_null);
				}
				timeList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		});

		addBtn.setOnClickListener(new View.OnClickListener() {  //添加按钮监听事件
			@Override
			public void onClick(View v) {
				// Taps that come too quickly after the last one only show a warning.
				if (ButtonUtil.isFastDoubleClick(v.getId()))
				{
					Log.e("----->显示点击时间和开始时间", "开始时间");
					Toast.makeText(getApplicationContext(),"添加时控按钮点击过快，请稍后！",Toast.LENGTH_SHORT).show();
				}
				else
				{
					TimeControlByWeek timeControlByWeek = new TimeControlByWeek();

					int[] weekday = new int[7];
					// At most 10 schedules. The loop takes the lowest free slot and reserves it in
					// numMap. Example: with slots 0, 1 and 3 in use, num becomes 2.
					if(GlobalData.ListTime.size()<10){
						for(int i = 0; i<10;i++)
						{
							if (GlobalData.numMap.get(i) == null) {
								num = i;

								System.out.println(num + ":  没使用过的列表序号,即当前要增加的列表序号");
								GlobalData.numMap.put(i, false);

								break;
							}
						}
						GlobalData.weekday = new int[7];
						// A new row starts with the full-day range 00:00-23:59 and the default
						// weekday text, and is appended so its position equals the new ListTime
						// index.
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("time_number", num + "");
						map.put("time_title",getString(R.string.dailylist) + num);
						map.put("day_time", "00:00" + "-" + "23:59");
						map.put("week_day", getString(R.string.weekday));
						listItem.add(map);
						int position = listItem.size()-1;
						timeControlTitle.setVisibility(View.VISIBLE);
						delOrAdd.setVisibility(View.GONE);

						// initList expects 7 at index 0 for Sunday and 1 to 6 at indexes 1 to 6
						// for Monday to Saturday. With 0 at indexes 0 and 6, this default enables
						// Monday to Friday only.
						weekday[0] = 0;
						weekday[1] = 1;
						weekday[2] = 2;
						weekday[3] = 3;
						weekday[4] = 4;
						weekday[5] = 5;
						weekday[6] = 0;

						app.setListSize(position + 1);
						isClickEdit = false;
						// A new adapter is needed because its per-position maps only cover rows
						// that existed when it was built. Without it, getView would unbox a null
						// from cebvisibility for the new row.
						adapter = new TimeListAdapter(adapter.context,false);
						timeList.setAdapter(adapter);

						// The stored schedule matches the row: 0:00 to 23:59, activate 1, the
						// reserved slot and the default week list. setData(false) makes isData()
						// false, so it is treated as a weekly entry elsewhere.
						timeControlByWeek.FillMode();
						timeControlByWeek.setStartHour("0");
						timeControlByWeek.setStartMinute("0");
						timeControlByWeek.setEndHour("23");
						timeControlByWeek.setEndMinute("59");
						timeControlByWeek.setActivate(1); //weekday
						timeControlByWeek.setNum(num);
						timeControlByWeek.setWeekList(weekday);
						timeControlByWeek.setData(false);
						// ListTime and num are appended in the same order as listItem, which keeps
						// all three lists aligned by index.
						GlobalData.ListTime.add(timeControlByWeek);
						Log.i("检查", "add后:" + GlobalData.ListTime);
						GlobalData.num.add(num + "");
						// The new schedule goes to the device only when rules exist. A missing
						// rgbCommunication shows the connection warning; missing rules alone show
						// nothing.
						if (GlobalData.rgbCommunication != null) {
							if (GlobalData.rgbCommunication.getRgbRules() != null) {
								GlobalData.rgbCommunication.getRgbRules().timeControlByWeek(timeControlByWeek);
							}
						} else {
							if (toast != null) {
								toast.cancel();
								toast = null;
							}
							toast = Toast.makeText(TimeListActivity.this, getString(R.string.rgbcommunication), Toast.LENGTH_SHORT);
							toast.show();
						}
					}else
						Toast.makeText(TimeListActivity.this, getString(R.string.nomorethanten), Toast.LENGTH_SHORT).show();
				}
				
			}
		});

		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Two or more ticked rows go through the confirmation dialog. A single ticked row
				// is deleted at once without confirmation.
				if(adapter.dataItem.size()>1){
					showEnsureDialog(adapter.dataItem); // 显示确认删除对话框
					}
				
				else {
					if(adapter.dataItem.size()>0){		
						for(int j = 0;j<listItem.size();j++)
						{
							// Rows are matched by map equality, that is, by equal contents, to
							// find the index shared by listItem and ListTime.
							if(adapter.dataItem.get(0).equals(listItem.get(j)))
							{
								Log.i("Timecontrol", "第几个 :" + j);
								// Before the local entry is dropped, the device receives a delete
								// record of the same kind (date or weekly) carrying the row's slot
								// number.
								if(GlobalData.ListTime.get(j).isData())	{									
	    							int deletenum = Integer.parseInt(listItem.get(j).get("time_number").toString());
	    							TimeControlByData DelTime = DelTimeControlBydata(deletenum);
	    							if(showToast())        							
	    								GlobalData.rgbCommunication.getRgbRules().timeControlByData(DelTime);
	    						}else{
	    						
		    						int deletenum = Integer.parseInt(listItem.get(j).get("time_number").toString());
	    							TimeControlByWeek DelTime = DelTimeControlByweek(deletenum);
	    							if(showToast())        							
	    								GlobalData.rgbCommunication.getRgbRules().timeControlByWeek(DelTime);
								}
								// Removes the entry at the same index from all three aligned lists
								// and frees its slot in numMap, so the add button can reuse that
								// number.
								GlobalData.ListTime.remove(j);
								GlobalData.numMap.remove(Integer.valueOf(Integer.parseInt(GlobalData.num.get(j))));
								GlobalData.num.remove(j);
								listItem.remove(j);
							}
						}
					}
					// When the last row goes, CLOSE_TIMECONTROLMENU takes the screen out of edit
					// mode.
					if(listItem.size() == 0){
						Message msg=Message.obtain();
						msg.what=HandlerMessage.CLOSE_TIMECONTROLMENU;
						GlobalData.app.timeListHandler.sendMessage(msg);
					}

					app.setListSize(listItem.size());
					// The fresh adapter keeps checkboxes visible, because the screen is still in
					// edit mode, and starts with an empty dataItem, which clears the old
					// selection.
					adapter = new TimeListAdapter(adapter.context,true);
					timeList.setAdapter(adapter);
				}
			}

		});

		timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				try{
					// Records the tapped position and slot number before the editor opens. Fresh
					// date and weekly objects both receive the slot so the editor has one of each.
					GlobalData.TimecontrolPosition=position;
					GlobalData.TimecontrolNumber=Integer.parseInt(listItem.get(position).get("time_number").toString());
					GlobalData.timeControlByData = new TimeControlByData();
					GlobalData.timeControlByWeek = new TimeControlByWeek();
					
					Log.i("检查", "timelist num:" + GlobalData.TimecontrolNumber);

					GlobalData.timeControlByData.setNum(GlobalData.ListTime.get(position).getNum());
					GlobalData.timeControlByWeek.setNum(GlobalData.ListTime.get(position).getNum());
					GlobalData.weekday = new int[7];
					// In edit mode a tap only logs the sizes and slot numbers of the shared lists;
					// the editor is not opened.
					if(isClickEdit){
						Log.i("TimeListStates", " adapter.dataItem :"+ adapter.dataItem.size());
						Log.i("TimeListStates", " listItem :"+listItem.size());
						Log.i("TimeListStates", GlobalData.ListTime.size()+"");  
						for(int i = 0;i<GlobalData.ListTime.size();i++)
							Log.i("TimeListStates", GlobalData.ListTime.get(i).getNum()+"");
						Log.i("TimeListStates", "Listdata : "+GlobalData.Listdata.size());
						for(TimeControlByData timeControlByData : GlobalData.Listdata)
							Log.i("TimeListStates", timeControlByData.getNum()+"");
						Log.i("TimeListStates", "Listweek : "+GlobalData.Listweek.size());
						for(TimeControlByWeek timeControlByWeek : GlobalData.Listweek)
							Log.i("TimeListStates", timeControlByWeek.getNum()+"");
						Log.i("TimeListStates", "Num :"+GlobalData.num.size());
						Log.i("TimeListStates", "NumMap :"+GlobalData.numMap.size());

						return;
					}
					if(GlobalData.ListTime.get(position).isData()){
						// The editor works on the stored object itself, taken from ListTime. The
						// weekly object is marked inactive with activate 0.
						GlobalData.timeControlByData = (TimeControlByData)GlobalData.ListTime.get(position);
						GlobalData.timeControlByWeek.setActivate(0);
						GlobalData.timeControlByData.setActivate(true);
						// A festNum other than 253 or -3 marks a festival entry. -3 is the value
						// the delete records in this class carry.
						if(GlobalData.timeControlByData.getFestNum()!=253 && GlobalData.timeControlByData.getFestNum()!=-3)   //判断是否是节日
							GlobalData.isFestival = true;
						else
							GlobalData.isFestival = false;
					}else{

						// A weekly entry gets a date object preset to the current year and month.
						// Calendar.MONTH counts from 0, so 1 is added to it.
						GlobalData.timeControlByData.setStartYear(""+ Calendar.getInstance().get(Calendar.YEAR));
						GlobalData.timeControlByData.setEndYear(""+ Calendar.getInstance().get(Calendar.YEAR));
						GlobalData.timeControlByData.setStartMonth(""+ (Calendar.getInstance().get(Calendar.MONTH)+1));
						GlobalData.timeControlByData.setEndMonth(""+ (Calendar.getInstance().get(Calendar.MONTH)+1));

						GlobalData.timeControlByWeek = (TimeControlByWeek)GlobalData.ListTime.get(position);
						GlobalData.weekday = GlobalData.timeControlByWeek.getWeekList();
						GlobalData.timeControlByWeek.setActivate(1);
						GlobalData.timeControlByData.setActivate(false);
					}

					// After SlideActivity returns, onResume calls initList, which shows any
					// changes made in the editor.
					app.setClickPosition(position);
					Intent intent = new Intent();
					intent.setClass(TimeListActivity.this, SlideActivity.class);
					startActivityForResult(intent, 0);

				}catch (Exception e) {
					// Any exception, for example a position missing from ListTime, is logged and
					// the tap is ignored.
					Log.e("检查:timelistclick错误 = ", e+"");
				}
			}
		});// end timeList.setOnItemClickListener 

	}// end Listener

	/**
	 * Looks up the views, sets up the frame animation and restores the source panel to match
	 * GlobalData.contType.
	 */
	private void findcontrol() {
		toggle_timecontrol = (ToggleButton)findViewById(R.id.toggle_timecontrol);//三排按钮集合
		btn_sdcard = (ToggleButton)findViewById(R.id.btn_sdcard);//第一排按钮的 第一个
		btn_wifi = (ToggleButton)findViewById(R.id.btn_wifi);//第一排按钮的 第二个
		imgbtn_menuback = (ImageButton)findViewById(R.id.imgbtn_menuback); //第二排按钮的 第一个
		tv_sdcard = (TextView)findViewById(R.id.tv_sdcard);  //兼具 tv_wifi  第一、二排之间的文字
		iv_sdcard = (ImageView) findViewById(R.id.iv_sdcard);//兼具 iv_wifi  二排图片
		iv_sdcard.setBackgroundResource(R.anim.frame_animation);
		animationDrawable = (AnimationDrawable) iv_sdcard.getBackground();
		// Makes the animation repeat until closeSDcardStates stops it.
		animationDrawable.setOneShot(false);
		timeList = (ListView) findViewById(R.id.lv_time_list);
		checkAllBtn = (ImageButton)findViewById(R.id.btn_allselect);
		addBtn = (ImageButton)findViewById(R.id.btn_add);
		deleteBtn = (ImageButton)findViewById(R.id.btn_del);
		timeControlTitle = (RelativeLayout)findViewById(R.id.rl_time_list_title);
		timeControlTitle.setVisibility(View.VISIBLE);
		delOrAdd = (RelativeLayout)findViewById(R.id.rl_add_del);
		
		app = (MyApplication)getApplication();
		// contType 1 shows the SD panel running, 2 shows WiFi running and 0 shows WiFi off. Any
		// other value leaves the layout as it was inflated.
		if(GlobalData.contType == 1){
			openSDcardStates();
		}else if(GlobalData.contType == 2){
			openWifiStates();
		}
		if(GlobalData.contType == 0){
			closeWifiStates();
		}
	}

	/**
	 * 初始化ListView
	 */
	private void initList() {// 数据记录
		System.out.println("TimeListActivity initList");
		listItem.clear();;
		// These defaults are declared outside the loop. A later date entry that skips an
		// assignment therefore keeps the values set by the last entry that made one.
		String startyear = ""+ Calendar.getInstance().get(Calendar.YEAR);
		String endyear = ""+ Calendar.getInstance().get(Calendar.YEAR);
		String startmonth = ""+ (Calendar.getInstance().get(Calendar.MONTH)+1);
		String endmonth = ""+ (Calendar.getInstance().get(Calendar.MONTH)+1);
		int total = GlobalData.ListTime.size();
		for(int i = 0 ;i<total;i++){
			if(GlobalData.ListTime.get(i).isData()){

				HashMap<String, Object> map1 = new HashMap<String, Object>();
				TimeControlByData timeControlByData = (TimeControlByData) GlobalData.ListTime.get(i);
				boolean isEveryYear = false;
				boolean isEveryMonth = false;
				int fesNum = 0;

				//一套复杂的转换

				if(timeControlByData.getStartYear().contains("fd") 
						|| timeControlByData.getStartYear().contains("163")){
					isEveryYear = true;
				}else{
					startyear = timeControlByData.getStartYear();

					// A year shorter than four characters gets "20" in front of it.
					if(startyear.length()<4)
						startyear = "20"+startyear;
					endyear = timeControlByData.getEndYear();
					if(endyear.length()<4)
						endyear = "20"+endyear;
				}
				if(timeControlByData.getStartMonth().contains("fd") 
						|| timeControlByData.getStartMonth().contains("163")){
					isEveryMonth = true;
				}
				else{
					startmonth = timeControlByData.getStartMonth();
					endmonth = timeControlByData.getEndMonth();	
				}

				// fesNum is the festival number plus 1, or 0 when festNum is 253 or -3. So 0 means
				// no festival, and festNum 0 becomes 1.
				if(timeControlByData.getFestNum() != 253 && timeControlByData.getFestNum() != -3)
					fesNum = timeControlByData.getFestNum()+1;

				//开始影射赋值
				map1.put("time_number", timeControlByData.getNum()+"");
				// The application object builds each text in its own state, which is read back
				// with the matching getter before the next entry overwrites it.
				app.setTitleString(timeControlByData.getNum()+"", fesNum);
				map1.put("time_title", app.getTitlestr());
				app.setTimeString(timeControlByData.getStartHour(),
						timeControlByData.getStartMinute(), 
						timeControlByData.getEndHour(),
						timeControlByData.getEndMinute());
				map1.put("day_time", app.getTimeString());
				app.setDateString(startyear, startmonth, timeControlByData.getStartDay(), 
						endyear, endmonth, timeControlByData.getEndDay(), 
						isEveryYear, isEveryMonth,fesNum);
				map1.put("week_day", app.getDateString());
				listItem.add(map1);
			}else{

				HashMap<String, Object> map = new HashMap<String, Object>();

				TimeControlByWeek timeControlByWeek = (TimeControlByWeek) GlobalData.ListTime.get(i);

				//一套复杂的转换
				String starthour;
				String startminute ;
				String endhour;
				String endminute;
				// Weekly times stored as "fd" are shown as the current hour or minute of the
				// clock.
				if(timeControlByWeek.getStartHour().contains("fd")){
					starthour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)+"";
				}else{
					starthour = timeControlByWeek.getStartHour();
				}
				if(timeControlByWeek.getStartMinute().contains("fd")){
					startminute = Calendar.getInstance().get(Calendar.MINUTE)+"";
				}else{
					startminute = timeControlByWeek.getStartMinute();
				}
				if(timeControlByWeek.getEndHour().contains("fd")){
					endhour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)+"";
				}else{
					endhour = timeControlByWeek.getEndHour();
				}
				if(timeControlByWeek.getEndMinute().contains("fd")){
					endminute = Calendar.getInstance().get(Calendar.MINUTE)+"";
				}else{
					endminute = timeControlByWeek.getEndMinute();
				}
				int[] weekday = timeControlByWeek.getWeekList();
				boolean isSunday = false;
				boolean isMonday = false;
				boolean isTuesday = false;
				boolean isWednesday = false;
				boolean isThursday = false;
				boolean isFriday = false;
				boolean isSaturday = false;
				boolean isEveryday = false;
				// Sunday is flagged by 7 at index 0, and Monday to Saturday by 1 to 6 at indexes 1
				// to 6. Everyday needs all seven to match, so the add button's default
				// {0,1,2,3,4,5,0} is not everyday.
				if(weekday[0] == 7){
					isSunday = true;
				}
				if(weekday[1] == 1){
					isMonday = true;
				}
				if(weekday[2] == 2){
					isTuesday = true;
				}
				if(weekday[3] == 3){
					isWednesday = true;
				}
				if(weekday[4] == 4){
					isThursday = true;
				}
				if(weekday[5] == 5){
					isFriday = true;
				}
				if(weekday[6] == 6){
					isSaturday = true;
				}
				if(weekday[0] == 7 && weekday[1] == 1 &&
						weekday[2] == 2 && weekday[3] == 3 && weekday[4] == 4 &&
						weekday[5] == 5 && weekday[6] == 6){
					isEveryday = true;
				}

				//开始影射赋值
				map.put("time_number", timeControlByWeek.getNum() + "");
				app.setTitleString(timeControlByWeek.getNum() + "", 0);
				map.put("time_title", app.getTitlestr());
				app.setTimeString(starthour, startminute, endhour, endminute);
				map.put("day_time", app.getTimeString());
				app.setWeekDayString(isEveryday,
						isMonday,
						isTuesday,
						isWednesday,
						isThursday,
						isFriday,
						isSaturday,
						isSunday);
				map.put("week_day", app.getWeekDayString());
				listItem.add(map);
			}
		}
		// Rows start without checkboxes, so rebuilding the list on resume also hides any
		// checkboxes shown in edit mode.
		adapter = new TimeListAdapter(TimeListActivity.this, false);        //创建一个 自定义的数据列表
		timeList.setAdapter(adapter);
	}

	/**
	 * No result code is handled here; the list is refreshed by onResume instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {

		default:
			break;
		}
	}// end onActivityResult

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();	
		initList();

	}
// sdcard 按钮打开启动二排图片
	private void openSDcardStates(){
		// SD running: the list and add button are hidden, and the status text and the looping
		// animation are shown.
		addBtn.setVisibility(View.INVISIBLE);
		btn_sdcard.setChecked(true);
		btn_wifi.setChecked(false);
		toggle_timecontrol.setChecked(true);
		timeList.setVisibility(View.GONE);
		tv_sdcard.setVisibility(View.VISIBLE);
		iv_sdcard.setVisibility(View.VISIBLE);
		animationDrawable.start();
		tv_sdcard.setText(getString(R.string.SDcardrunning));
	}
//点击sdcard 按钮后关闭二排图片
	private void closeSDcardStates(){
		// SD selected but stopped: the status text and image stay visible with the animation
		// halted, and the list stays hidden.
		toggle_timecontrol.setChecked(false);
		addBtn.setVisibility(View.INVISIBLE);
		btn_sdcard.setChecked(true);
		btn_wifi.setChecked(false);
		tv_sdcard.setVisibility(View.VISIBLE);
		iv_sdcard.setVisibility(View.VISIBLE);
		animationDrawable.stop();
		timeList.setVisibility(View.GONE);
		tv_sdcard.setText(getString(R.string.SDcardclose));
	}
//wifi 按钮开启按钮的包色
	private void openWifiStates(){
		// WiFi running: the list is visible but disabled, and the add button is hidden.
		addBtn.setVisibility(View.INVISIBLE);
		timeList.setEnabled(false);
		btn_sdcard.setChecked(false);
		btn_wifi.setChecked(true);
		toggle_timecontrol.setChecked(true);
		timeList.setVisibility(View.VISIBLE);
		tv_sdcard.setVisibility(View.GONE);
		iv_sdcard.setVisibility(View.GONE);
	}
//关闭wifi 
	private void closeWifiStates(){
		// WiFi selected but stopped: the list is visible and enabled, and the add button is shown.
		// findcontrol also calls this when contType is 0.
		addBtn.setVisibility(View.VISIBLE);
		timeList.setEnabled(true);
		btn_sdcard.setChecked(false);
		btn_wifi.setChecked(true);
		toggle_timecontrol.setChecked(false);
		timeList.setVisibility(View.VISIBLE);
		tv_sdcard.setVisibility(View.GONE);
		iv_sdcard.setVisibility(View.GONE);
	}

	private void NormalStates(){
		addBtn.setVisibility(View.VISIBLE);
		timeList.setEnabled(true);
		toggle_timecontrol.setChecked(false);
		timeList.setVisibility(View.VISIBLE);
		tv_sdcard.setVisibility(View.GONE);
		iv_sdcard.setVisibility(View.GONE);
	}

	/**
	 * Reads the outer listItem directly. clickitemcheck and cebvisibility are keyed by row
	 * position and filled only for rows present at construction, so a new adapter is built
	 * whenever rows are added or removed. dataItem holds the ticked row maps that the delete
	 * button uses.
	 */
	private class TimeListAdapter extends BaseAdapter{

		private Context context;
		private ArrayList<HashMap<String, Object>> dataItem = new ArrayList<HashMap<String, Object>>();
		@SuppressLint("UseSparseArrays")
		public  HashMap<Integer, Boolean> clickitemcheck = new HashMap<Integer, Boolean>();  
		@SuppressLint("UseSparseArrays")
		public  HashMap<Integer, Integer> cebvisibility = new HashMap<Integer, Integer>();
		/**
		 * isshowceb decides whether every row starts with its checkbox visible. Every row starts
		 * unticked.
		 */
		public TimeListAdapter(Context context,boolean isshowceb)
		{
			this.context=context;
			//初始化
			for(int i = 0; i<listItem.size();i++){
				if(isshowceb)
					cebvisibility.put(i, View.VISIBLE);
				else
					cebvisibility.put(i, View.GONE);
					
				clickitemcheck.put(i, false);
			}

		}
		@Override
		public int getCount() {
			return listItem.size();
		}
		@Override
		public Object getItem(int position) {
			return listItem.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		public HashMap<Integer, Boolean> getClickitemcheck() {
			return clickitemcheck;
		}
		public void setClickitemcheck(HashMap<Integer, Boolean> clickitemcheck) {
			this.clickitemcheck = clickitemcheck;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses recycled row views, finding the child views once per inflated row and storing
			// them in a ViewHolder tag.
			ViewHolder viewHolder = null;
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.time_list_item,null);
				viewHolder = new ViewHolder();
				viewHolder.title_tv = (TextView)convertView.findViewById(R.id.tv_list_item_title);
				viewHolder.time_quantum_tv = (TextView)convertView.findViewById(R.id.tv_time);
				viewHolder.weekday_tv = (TextView)convertView.findViewById(R.id.tv_select_timestyle);
				viewHolder.ceb=(CheckBox)convertView.findViewById(R.id.checkbox);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A focusable child inside a ListView row stops the row from receiving item clicks, so
			// the checkbox must not take focus.
			viewHolder.ceb.setFocusable(false);
			if(cebvisibility.get(position)==View.VISIBLE)
				viewHolder.ceb.setVisibility(View.VISIBLE);
			else
				viewHolder.ceb.setVisibility(View.GONE);
			
			// A new listener is attached on every bind, because a recycled view may now show a
			// different position.
			viewHolder.ceb.setOnClickListener(new View.OnClickListener()
			{			
				@Override
				public void onClick(View arg0)
				{
					// Toggles the tick for this position and keeps dataItem in step: the row map
					// is removed when unticked and added when ticked.
					if(clickitemcheck.get(position))
					{
						clickitemcheck.put(position, false);
						setClickitemcheck(clickitemcheck);
						dataItem.remove(listItem.get(position));
					}
					else
					{
						clickitemcheck.put(position, true);
						setClickitemcheck(clickitemcheck);
						dataItem.add(listItem.get(position));
					}
				}
			});	
			// Ticked state comes from the map rather than the recycled view, so reused rows show
			// their own position's state.
			viewHolder.ceb.setChecked(getClickitemcheck().get(position));	
			viewHolder.title_tv.setText(listItem.get(position).get("time_title").toString());
			viewHolder.time_quantum_tv.setText(listItem.get(position).get("day_time").toString());
			viewHolder.weekday_tv.setText(listItem.get(position).get("week_day").toString());

			return convertView;
		}
		class ViewHolder{
			private CheckBox ceb;
			private TextView title_tv;
			private TextView time_quantum_tv;
			private TextView weekday_tv;
		}
	}
	/**
	 * Builds the delete record for a date entry: the slot number, inactive, festNum -3 and every
	 * date and time field set to "fd". The single-delete path sends this to the device.
	 */
	private TimeControlByData DelTimeControlBydata(int num){
		TimeControlByData delTime = new TimeControlByData();
		
		delTime.setData(true);					delTime.setNum(num);
		delTime.setActivate(false);				delTime.setFestNum((byte)-3);
		delTime.setStartYear("fd");				delTime.setStartMonth("fd");
		delTime.setStartDay("fd");				delTime.setEndYear("fd");
		delTime.setEndMonth("fd");				delTime.setEndDay("fd");
		delTime.setStartHour("fd");				delTime.setStartMinute("fd");
		delTime.setEndHour("fd");				delTime.setEndMinute("fd");
		delTime.setDelayStart(false);			delTime.setDelayEnd(false);
		delTime.setDelayDayEnd(0);				delTime.setDelayDayStart(0);
		delTime.ClearMode();
		delTime.FillMode();
		return delTime;
		
	}
		
	/**
	 * Weekly counterpart of the delete record: the slot number, activate 253, a cleared week list
	 * and "fd" times.
	 */
	private TimeControlByWeek DelTimeControlByweek(int num ){
		TimeControlByWeek delTime = new TimeControlByWeek();
		
		delTime.setNum(num);		delTime.setActivate(253);
		delTime.setweeklistnull();
		delTime.setStartHour("fd");				delTime.setStartMinute("fd");
		delTime.setEndHour("fd");				delTime.setEndMinute("fd");
		delTime.ClearMode();
		delTime.FillMode();
		return delTime;
		
	}
	/**
	 * Returns true only when both rgbCommunication and its rules exist. The warning is shown only
	 * when rgbCommunication itself is null; missing rules return false silently.
	 */
	private boolean showToast() {
		boolean returnval = false;
		if(GlobalData.rgbCommunication != null){
			if(GlobalData.rgbCommunication.getRgbRules() != null){
				returnval = true;
			}
		}else {
			if(toast != null){
				toast.cancel();
				toast = null;
			}
			toast = Toast.makeText(TimeListActivity.this, getString(R.string.rgbcommunication), Toast.LENGTH_SHORT);
			toast.show();
		}
		return returnval;
	}

	private void showEnsureDialog(final ArrayList<HashMap<String, Object>> dataItem) {  //确认删除对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(TimeListActivity.this);
		builder.setTitle(R.string.ensuredel).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Confirmed delete. delarray has one cell per slot number, 0 to 9, so each slot
				// number must be within that range.
				String[] delarray = new String[10];
				List<String> dellist = new ArrayList<String>();
				for(int i = 0;i<dataItem.size();i++)
					for(int j = 0;j<listItem.size();j++)
					{						
						if(dataItem.get(i).equals(listItem.get(j))){
							Log.i("TimeListStates", "序号第 : "+j);
							dellist.add(GlobalData.ListTime.get(j).getNum()+"");
						}
					}
				
				// Each selected slot is stored at its own index, and every other cell becomes
				// "fd". Example: selected slots 2 and 5 give delarray[2]="2" and delarray[5]="5".
				for(int i = 0;i<dellist.size(); i++){
					delarray[Integer.parseInt(dellist.get(i))] = dellist.get(i);
				}
				
				for(int i = 0;i<delarray.length;i++){
					if(delarray[i] == null)
						delarray[i] = "fd";
				}

				// Removes the matching row maps from listItem. Jumping to the next slot right
				// after a removal avoids continuing to iterate a list that was just modified.
				loop:for(int i = 0; i<delarray.length;i++){
					if(delarray[i].compareTo("fd") != 0){
						for(HashMap<String, Object> m : listItem)
							if((m.get("time_number")).equals(delarray[i])){
								listItem.remove(m);
								continue loop;
							}
					}
						
				}
				
				Log.i("检查timelistactivity", GlobalData.ListTime+"");
				System.out.println(delarray);
				
				// All selected slots go to the device in one command, as the ten-cell array.
				if(showToast())        							
					GlobalData.rgbCommunication.getRgbRules().deleteMultTimeList(delarray);
								
				// ListTime entries are found by slot number rather than by position. num holds
				// Strings, so remove(delarray[i]) removes the entry by value.
				for(int i = 0; i<delarray.length; i++){

					if(delarray[i].compareTo("fd") != 0){
						for(int k = 0; k<GlobalData.ListTime.size();k++){
							if(GlobalData.ListTime.get(k).getNum() == i){
								GlobalData.ListTime.remove(k);
								break;
							}
						}
						GlobalData.numMap.remove(Integer.valueOf(i));
						GlobalData.num.remove(delarray[i]);
					}
				}
				// Leaves edit mode once no rows remain.
				if(listItem.size() == 0){
					Message msg=Message.obtain();
					msg.what=HandlerMessage.CLOSE_TIMECONTROLMENU;
					GlobalData.app.timeListHandler.sendMessage(msg);
				}
				
				app.setListSize(listItem.size());
				// Resets select-all and builds an adapter with checkboxes still visible and an
				// empty selection.
				isCheckAll=false;
				checkAllBtn.setImageResource(R.drawable.allselect_null);
				adapter = new TimeListAdapter(adapter.context,true);
				timeList.setAdapter(adapter);

			}
		}).setNegativeButton(R.string.cancel, null);
		builder.create();
		builder.show();
	}

	/**
	 * Created while the activity is constructed, so messages are handled on the main thread and
	 * may update views directly.
	 */
	public Handler timeListHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {

			// Re-syncs the screen with contType and forwards TIMECONTROL_ON or TIMECONTROL_OFF to
			// mHandler. The null check skips view updates until the views have been found.
			case HandlerMessage.PLAYLIST_MSG:

				if(GlobalData.contType == 1){
					if(iv_sdcard != null){
						isSendTo=true;
						openSDcardStates();
					}
					Message msg0=Message.obtain();
					msg0.what=HandlerMessage.TIMECONTROL_ON;
					GlobalData.app.mHandler.sendMessage(msg0);
				}else if(GlobalData.contType == 2){
					if(iv_sdcard != null){
						isSendTo=true;
						openWifiStates();
					}
					Message msg0=Message.obtain();
					msg0.what=HandlerMessage.TIMECONTROL_ON;
					GlobalData.app.mHandler.sendMessage(msg0);
				}
				if(GlobalData.contType == 0){
					if(iv_sdcard != null){
						isSendTo=true;
						if(btn_wifi.isChecked())
							closeWifiStates();
						else
							closeSDcardStates();
					}
					Message msg0=Message.obtain();
					msg0.what=HandlerMessage.TIMECONTROL_OFF;
					GlobalData.app.mHandler.sendMessage(msg0);
				}


				break;
			case HandlerMessage.CLOSE_TIMECONTROLMENU:   //如果条目没有. 点击返回时的状况
				
				
				// Same reset as the back button: leaves edit mode and clears every row's checkbox
				// visibility and tick.
				GlobalData.isTimecontrolMenu = false;
				
				delOrAdd.setVisibility(RelativeLayout.INVISIBLE);
				addBtn.setVisibility(View.VISIBLE);
				

				imgbtn_menuback.setVisibility(View.INVISIBLE);

				for(int i = 0; i<listItem.size();i++){
					adapter.cebvisibility.put(i, View.GONE);
					adapter.clickitemcheck.put(i, false);
				}

				isClickEdit=false;
				isCheckAll=false;
				timeList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			// Like PLAYLIST_MSG, but it does nothing when contType is 0.
			case HandlerMessage.SYN_MSG:
				if(GlobalData.contType == 1){
					if(iv_sdcard != null){
						isSendTo=true;
						openSDcardStates();
					}
					Message msg0=Message.obtain();
					msg0.what=HandlerMessage.TIMECONTROL_ON;
					GlobalData.app.mHandler.sendMessage(msg0);
				}else if(GlobalData.contType == 2){
					if(iv_sdcard != null){
						isSendTo=true;
						openWifiStates();
					}
					Message msg0=Message.obtain();
					msg0.what=HandlerMessage.TIMECONTROL_ON;
					GlobalData.app.mHandler.sendMessage(msg0);
				}
				break;
			default:
				break;
			}
		}
	};


}   //整个类中最后一个关掉的括号
