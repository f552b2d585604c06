/*
 * Settings screen for the lamp controller. It shows lamp on/off, language, brightness, speed,
 * sensitivity, swap-sync, DMX address and device time, reads their values from shared GlobalData
 * fields, and sends user changes through GlobalData.rgbCommunication.getRgbRules(). onCreate
 * registers systemHandler with the application, then findcontrol fills the widgets from
 * GlobalData, then Listener attaches the input handlers. Messages posted to systemHandler repaint
 * the widgets from GlobalData. Before sending, most handlers check that rgbCommunication exists
 * and otherwise show a notice through the single shared toast field.
 */
package com.example.s16rgbcontrolui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.data.GlobalData;
import com.example.data.HandlerMessage;
import com.example.data.PreferenceUtil;
import com.utils.SynAsyncTask;
import com.utils.YProgress;

import java.util.Calendar;

public class SystemSetActivity extends Activity {
	private RadioGroup rg_lampswitch;
	private RadioButton rb_lampon, rb_lampoff;
	private RadioGroup rg_language;
	private RadioButton rb_chinese,rb_english;
	private CheckBox  check_SwapSyn;
	private ImageButton backToHome;
	private TextView showdmxaddress;
	private Button updatedmx, updatetime;
	private EditText dmxaddress;
	private ImageButton advancedset;
	private SeekBar seek_brightness, seek_speed,seek_sensitivity;
	private TextView tv_brightness, tv_speed,tv_sensitivity;
	/**
	 * flag is set to 1 by the SYN_MSG case when a full refresh arrives before the widgets have
	 * been looked up; minrate records the speed step chosen when swap-sync is switched on.
	 */
	private SynAsyncTask settingSynAsynTask = null;
	private int flag = 0;
	private Context mContext;
	private YProgress mProgress;
	protected boolean isSendTo = false;
	private String language = "";
	private int minrate;
	/**
	 * Holds the last notice so each new one can cancel it first; repeated taps replace the notice
	 * rather than queueing several.
	 */
	private Toast toast;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemset);
		mContext = this;
		PreferenceUtil.init(this);
		
		GlobalData.app = (MyApplication) getApplication();
		// From here the application can post to systemHandler. The widget fields stay null until
		// findcontrol runs, and the handler's null checks cover that case.
		GlobalData.app.setHandlerSys(systemHandler);
	
		
		// Must run before Listener, because the listeners dereference the widget fields that
		// findcontrol assigns.
		findcontrol();
		Listener();

	}

	private void findcontrol() {
		rg_lampswitch = (RadioGroup) findViewById(R.id.rg_lampswitch);
		rb_lampon = (RadioButton) findViewById(R.id.rb_lampon);
		rb_lampoff = (RadioButton) findViewById(R.id.rb_lampoff);
		rg_language = (RadioGroup) findViewById(R.id.rg_language);
		rb_chinese = (RadioButton) findViewById(R.id.rb_chinese);
		rb_english = (RadioButton) findViewById(R.id.rb_english);
		check_SwapSyn = (CheckBox) findViewById(R.id.check_SwapSyn);
		backToHome = (ImageButton) findViewById(R.id.systemset_imgbtn_goto_homepage);
		showdmxaddress = (TextView) findViewById(R.id.tv_showdmxaddress);
		updatetime = (Button) findViewById(R.id.btn_updatetime);
		updatedmx = (Button) findViewById(R.id.btn_updatedmx);
		dmxaddress = (EditText) findViewById(R.id.dmxaddress);
		advancedset = (ImageButton) findViewById(R.id.systemset_imgbtn_edit);
		seek_brightness = (SeekBar) findViewById(R.id.seek_brightness);
		seek_speed = (SeekBar) findViewById(R.id.seek_speed);
		seek_sensitivity = (SeekBar) findViewById(R.id.seek_sensitivity);
		
		tv_brightness = (TextView) findViewById(R.id.tv_brightness);
		tv_speed = (TextView) findViewById(R.id.tv_speed);
		tv_sensitivity = (TextView) findViewById(R.id.tv_sensitivity);

		// getRGB, rate, frameRate and sensitivity are all decimal strings here; parseInt throws
		// NumberFormatException on anything else, which would abort onCreate.
		int bright = Integer.parseInt(GlobalData.dataRGB.getRGB());
		tv_speed.setText(Integer.parseInt(GlobalData.rate)+"");
		
		tv_brightness.setText(bright + "");
		seek_brightness.setProgress(bright);
		tv_speed.setText(GlobalData.frameRate);
		seek_speed.setProgress(Integer.parseInt(GlobalData.frameRate));
		
		tv_sensitivity.setText(GlobalData.sensitivity);
		seek_sensitivity.setProgress(Integer.parseInt(GlobalData.sensitivity));

		if (GlobalData.isChinese) {
			rb_chinese.setChecked(true);
		} else {
			rb_english.setChecked(true);
		}
		showdmxaddress.setText(GlobalData.DMX +"");
		
		check_SwapSyn.setChecked(GlobalData.isSwapSyn);
		
		if(check_SwapSyn.isChecked()){
			seek_speed.setMax(99);
		}else{
			seek_speed.setMax(99);
		}
		
		// INVISIBLE hides the swap-sync box but keeps its layout space, so the other controls do
		// not shift when ACFlag is false.
		if(GlobalData.ACFlag){
			check_SwapSyn.setVisibility(View.VISIBLE);
		}else{
			check_SwapSyn.setVisibility(View.INVISIBLE);
		}
		

		// A playMode of effTotal + 1 is the value the lamp-off button sends, so it is read as
		// "lamp off". For example, with effTotal = 20, playMode 21 checks the off radio.
		if (GlobalData.playMode == GlobalData.effTotal + 1) {
			rb_lampoff.setChecked(true);
		} else {
			rb_lampon.setChecked(true);
		}
		// The lamp switch can only be used while contType is 0. TIMECONTROL_ON and TIMECONTROL_OFF
		// toggle this later.
		if (GlobalData.contType != 0) {
			rb_lampoff.setEnabled(false);
			rb_lampon.setEnabled(false);
		} else {
			rb_lampoff.setEnabled(true);
			rb_lampon.setEnabled(true);
		}

	}

	private void Listener() {
		// Restores the mode saved by the lamp-off click. If nothing usable was saved (the off
		// value or 0), mode soundTotal + 1 is used. Modes up to soundTotal also restore the saved
		// playType; higher modes use playType 0. For example, with soundTotal = 10 a saved 0
		// becomes 11 with playType 0, while a saved 5 keeps CurrentplayType.
		rb_lampon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (showToast()) {
					if(GlobalData.CurrentplayMode==(GlobalData.effTotal+1)||GlobalData.CurrentplayMode==0){
						GlobalData.CurrentplayMode=GlobalData.soundTotal+1;		
					}
					if(GlobalData.CurrentplayMode<=GlobalData.soundTotal){
						GlobalData.playType=GlobalData.CurrentplayType;
						GlobalData.autoFlag=GlobalData.CurrentautoFlag;
					}else{
						GlobalData.playType=0;
						GlobalData.autoFlag=GlobalData.CurrentautoFlag;		
					}
					GlobalData.rgbCommunication.getRgbRules().setPlayList(
							GlobalData.autoFlag, 0, GlobalData.playType,
							GlobalData.CurrentplayMode);
				}
			}
		});
		rb_lampoff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (showToast()) {
					// Saves the current state only when the lamp is not already off, so a second
					// off click cannot overwrite the saved mode with the off value.
					if(GlobalData.playMode!=(GlobalData.effTotal+1)){
						GlobalData.CurrentplayMode=GlobalData.playMode;
						GlobalData.CurrentplayType=GlobalData.playType;
						GlobalData.CurrentautoFlag=GlobalData.autoFlag;
					}
					GlobalData.rgbCommunication.getRgbRules().setPlayList(0, 0, 0, GlobalData.effTotal+1);
				}
			}
		});

		check_SwapSyn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The CheckBox has already toggled when onClick runs, so isChecked is the new
				// state. When turned on, the speed snaps up to the next allowed step (4, 6, 8, 10,
				// 12, 20, 50 or 99) based on GlobalData.rate. For example, rate 7 gives 8, rate 15
				// gives 20, and a negative rate gives 99.
				if(check_SwapSyn.isChecked()){
					seek_speed.setMax(99);
					
					if(Integer.parseInt(GlobalData.rate)<=4&&Integer.parseInt(GlobalData.rate)>=0){
						minrate=4;
						seek_speed.setProgress(4);;
					}else if(Integer.parseInt(GlobalData.rate)<=6&&Integer.parseInt(GlobalData.rate)>4){
						minrate=6;
						seek_speed.setProgress(6);;
					}else if(Integer.parseInt(GlobalData.rate)<=8&&Integer.parseInt(GlobalData.rate)>6){
						seek_speed.setProgress(8);;
						minrate=8;
					}else if(Integer.parseInt(GlobalData.rate)<=10&&Integer.parseInt(GlobalData.rate)>8){
						seek_speed.setProgress(10);;
						minrate=10;
					}else if(Integer.parseInt(GlobalData.rate)<=12&&Integer.parseInt(GlobalData.rate)>10){
						seek_speed.setProgress(12);;
						minrate=12;
					}else if((Integer.parseInt(GlobalData.rate)<=20&&Integer.parseInt(GlobalData.rate)>=13)){
						seek_speed.setProgress(20);;
						minrate=20;
					}else if(Integer.parseInt(GlobalData.rate)<=50&&Integer.parseInt(GlobalData.rate)>=21){
						seek_speed.setProgress(50);;
						minrate=50;
					}else if((Integer.parseInt(GlobalData.rate)<=99&&Integer.parseInt(GlobalData.rate)>=51)||Integer.parseInt(GlobalData.rate)<0){
						seek_speed.setProgress(99);;
						minrate=99;
					}
					
					// setProgress above calls onProgressChanged, which resets the box from
					// GlobalData.isSwapSyn. Checking it again here keeps the user's choice
					// visible.
					check_SwapSyn.setChecked(true);

					// Sends the tv_speed text, which onProgressChanged has just replaced with the
					// snapped step when the progress actually changed.
					GlobalData.rgbCommunication.getRgbRules().setSwapSyn(true, tv_speed.getText().toString());
				
				}else{
					
					check_SwapSyn.setChecked(false);
					GlobalData.rgbCommunication.getRgbRules().setSwapSyn(false, tv_speed.getText().toString());	
					seek_speed.setMax(99);
				}

			}
		});

		advancedset.setOnClickListener(new View.OnClickListener() { // 高级设置

					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(mContext, AdvancedSystemSetActivity.class));
					}
				});

		backToHome.setOnClickListener(new View.OnClickListener() { // 退出按钮鼠标点击事件

					@Override
					public void onClick(View arg0) {

						// Code 3 is handled by the application's own handler, which performs the
						// return to the home page.
						Message msg = Message.obtain();
						msg.what = 3; // 3为 返回的msg代码
						GlobalData.app.mHandler.sendMessage(msg);			
					}
				});

		seek_brightness
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						// The value goes out only when the drag ends, so one command is sent per
						// gesture. If the connection exists but has no rules object, nothing is
						// sent and no notice appears.
						if (GlobalData.rgbCommunication != null) {
							if (GlobalData.rgbCommunication.getRgbRules() != null) {
								GlobalData.rgbCommunication.getRgbRules()
										.setBrightness(
												tv_brightness.getText()
														.toString());
							}
						} else {
							if(toast!=null){
								toast.cancel();
								toast=null;
							}
							toast=Toast
									.makeText(
											SystemSetActivity.this,
											getString(R.string.rgbcommunication),
											Toast.LENGTH_SHORT);
							toast.show();
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {
						// Only mirrors the position into the label. The send in
						// onStopTrackingTouch reads this label.
						tv_brightness.setText(arg1 + "");
					}
				});

		seek_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				if (GlobalData.rgbCommunication != null) {
					if (GlobalData.rgbCommunication.getRgbRules() != null) {
						// Speed and sensitivity always travel together with the swap-sync state.
						// The sensitivity bar makes the same call, so releasing either bar sends
						// both current labels.
						GlobalData.rgbCommunication.getRgbRules().setSenseAndFrameRate(
								tv_sensitivity.getText().toString(),
								tv_speed.getText().toString(),
								check_SwapSyn.isChecked());
						
					}
				} else {
					if (toast!=null){
						toast.cancel();
						toast=null;
					}	
					toast=Toast.makeText(SystemSetActivity.this,
							getString(R.string.rgbcommunication),
									Toast.LENGTH_SHORT);
					toast.show();
				}
				
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The checkbox is first brought into line with GlobalData.isSwapSyn, so the
				// snapping below follows the shared flag rather than only the local click.
				if(GlobalData.isSwapSyn){
					check_SwapSyn.setChecked(true);
				}else{
					check_SwapSyn.setChecked(false);
				}
			
				// In swap-sync mode the position rounds up to a step: 3 shows 4, 9 shows 10, 13
				// shows 20, 60 shows 99. Otherwise the value is raised to at least
				// GlobalData.rate, so rate 5 with position 3 shows 5. Only the label changes; the
				// thumb stays where it was dragged, and the label is what gets sent.
				if(check_SwapSyn.isChecked()){
					
					if(progress<=4){
						progress = 4;
					}else if(progress<=6&&progress>4){
						progress = 6;	
					}else if(progress<=8&&progress>6){
						progress = 8;	
					}else if(progress<=10&&progress>8){
						progress = 10;	
					}else if(progress<=12&&progress>10){
						progress = 12;	
					}else if(progress<=20&&progress>=13){
						progress = 20;	
					}else if(progress<=50&&progress>=21){
						progress = 50;	
					}else if(progress<=99&&progress>=51){
						progress = 99;	
					}
					Log.i("progress", "交流模式 = "+progress);
					tv_speed.setText(progress+"");
					
				}else{
					if(progress<Integer.parseInt(GlobalData.rate)){
						progress = Integer.parseInt(GlobalData.rate);
					}
					Log.i("progress", "普通模式 = "+progress);
					tv_speed.setText(progress + "");
				}
            }});
		
		seek_sensitivity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				if (GlobalData.rgbCommunication != null) {
					if (GlobalData.rgbCommunication.getRgbRules() != null) {
						GlobalData.rgbCommunication.getRgbRules().setSenseAndFrameRate(
								tv_sensitivity.getText().toString(),
								tv_speed.getText().toString(),
								check_SwapSyn.isChecked());
						
					}
				} else {
					if (toast!=null){
						toast.cancel();
						toast=null;
					}	
					toast=Toast.makeText(SystemSetActivity.this,
							getString(R.string.rgbcommunication),
									Toast.LENGTH_SHORT);
					toast.show();
				}
				
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				tv_sensitivity.setText(progress + "");
               
            }});
		
		rb_chinese.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clicks on an already checked radio also arrive here. The isChecked guard sends
				// the language only for the selected radio.
				if(rb_chinese.isChecked()){
					if (GlobalData.rgbCommunication != null) {
						if (GlobalData.rgbCommunication.getRgbRules() != null) {
							GlobalData.rgbCommunication.getRgbRules().setLanguage(true);						
						}
					} else {
						if (toast!=null){
							toast.cancel();
							toast=null;
						}	
						toast=Toast.makeText(SystemSetActivity.this,
								getString(R.string.rgbcommunication),
										Toast.LENGTH_SHORT);
						toast.show();					
					}
				}				
			}
		});
		rb_english.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(rb_english.isChecked()){
					if (GlobalData.rgbCommunication != null) {
						if (GlobalData.rgbCommunication.getRgbRules() != null) {
							GlobalData.rgbCommunication.getRgbRules().setLanguage(false);						
						}
					} else {
						if (toast!=null){
							toast.cancel();
							toast=null;
						}	
						toast=Toast.makeText(SystemSetActivity.this,
								getString(R.string.rgbcommunication),
										Toast.LENGTH_SHORT);
						toast.show();					
					}
				}				
			}
		});
		updatedmx.setOnClickListener(new View.OnClickListener() { // 更新DMX的监听事件
					@Override
					public void onClick(View v) {
						// An empty field, or a number outside 0–505, shows the errordmx notice and
						// sends nothing; "510", for instance, is refused. Non-numeric text makes
						// parseInt throw.
						if(dmxaddress.getText() != null&&dmxaddress.getText().toString().length()!=0){
							if(Integer.parseInt(dmxaddress.getText().toString())<=505&&Integer.parseInt(dmxaddress.getText().toString())>=0){
								if (GlobalData.rgbCommunication != null) {
									if (GlobalData.rgbCommunication.getRgbRules() != null) {									
										if(!dmxaddress.getText().toString().equals("")){
											GlobalData.rgbCommunication.getRgbRules()
													.setDMX(Integer
															.parseInt(dmxaddress
																	.getText()
																	.toString()));
										}
										else{
											if(toast!=null){
												toast.cancel() ;
												toast=null;
											}
											toast=Toast
													.makeText(
															SystemSetActivity.this,
															getString(R.string.DMXadressnotnull),
															Toast.LENGTH_SHORT);
											toast.show();
										}

										
									}
								} else {
									if (toast!=null){
										toast.cancel();
										toast=null;
									}	
									toast=Toast
											.makeText(
													SystemSetActivity.this,
													getString(R.string.rgbcommunication),
													Toast.LENGTH_SHORT);
									toast.show();
								}
								
							}else{
								// These range notices are not stored in toast, so a later notice
								// does not cancel them.
								Toast.makeText(SystemSetActivity.this, getString(R.string.errordmx), Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(SystemSetActivity.this, getString(R.string.errordmx), Toast.LENGTH_SHORT).show();
						}
					}
				});

		updatetime.setOnClickListener(new View.OnClickListener() { // 更新时间的监听事件
					@Override
					public void onClick(View v) {

						Calendar calendar = Calendar.getInstance();
						calendar.setFirstDayOfWeek(Calendar.MONDAY);
						int year = calendar.get(Calendar.YEAR);
						// Calendar.MONTH counts from 0, so January becomes 1.
						int month = calendar.get(Calendar.MONTH) + 1;
						int day = calendar.get(Calendar.DAY_OF_MONTH);
						int h = calendar.get(Calendar.HOUR_OF_DAY);
						int min = calendar.get(Calendar.MINUTE);
						// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7 whatever
						// setFirstDayOfWeek says. Subtracting 1 and mapping Sunday's 0 to 7 gives
						// Monday = 1 through Sunday = 7.
						int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
						if (w == 0) {
							w = 7;
						}
						System.out.println(w);		
						// The time is stored in GlobalData.dataTime even when there is no
						// connection. setTime takes no arguments and is called only after all six
						// fields are filled.
						GlobalData.dataTime.setYear(year + "");
						GlobalData.dataTime.setMonth(month + "");
						GlobalData.dataTime.setDay(day + "");
						GlobalData.dataTime.setHour(h + "");
						GlobalData.dataTime.setMinute(min + "");
						GlobalData.dataTime.setWeek(w + "");

						if (GlobalData.rgbCommunication != null) {
							if (GlobalData.rgbCommunication.getRgbRules() != null) {
								
								GlobalData.rgbCommunication.getRgbRules().setTime();
								
							}
						} else {
							if (toast!=null){
								toast.cancel();
								toast=null;
							}	
							toast=Toast
									.makeText(
											SystemSetActivity.this,
											getString(R.string.rgbcommunication),
											Toast.LENGTH_SHORT);
							toast.show();
						}

					}
				});

	}

	/**
	 * This receives update codes through the application. PLAYLIST_MSG refreshes the lamp state and
	 * TIMECONTROL_ON/TIMECONTROL_OFF disable or enable the lamp switch. LANGUAGE_MSG refreshes the
	 * language, SETTING_MSG speed, sensitivity and swap-sync, GAMMA_MSG brightness, DMX_MSG the DMX
	 * address, and SYN_MSG everything.
	 */
	public  Handler systemHandler=new Handler(){
		
		// The Handler is created during field initialisation, so it runs on the looper of the
		// thread that built the activity, where touching widgets is allowed.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case HandlerMessage.PLAYLIST_MSG:
				
				// setChecked does not fire the OnClickListeners set in Listener, so refreshing the
				// radios here sends no command back to the device.
				if(rb_lampoff!=null){
					if (GlobalData.playMode == GlobalData.effTotal + 1) {
						rb_lampoff.setChecked(true);
					} else {
						rb_lampon.setChecked(true);
					}	
				}
				
				break;

			case HandlerMessage.TIMECONTROL_ON:
				
				if(rg_lampswitch!=null){
					rb_lampoff.setEnabled(false);
					rb_lampon.setEnabled(false);
				}
				
				break;
				
			case HandlerMessage.TIMECONTROL_OFF:
				
				if(rg_lampswitch!=null){
					rb_lampoff.setEnabled(true);
					rb_lampon.setEnabled(true);
				}
				
				break;

			case HandlerMessage.LANGUAGE_MSG:

				if(rg_language!=null){
					if (GlobalData.isChinese) {
						rb_chinese.setChecked(true);
					} else {
						rb_english.setChecked(true);
					}	
				}
				
				break;
				
			case HandlerMessage.SETTING_MSG:
				
				
				if(tv_speed!=null){
					tv_speed.setText(GlobalData.frameRate);
					// setProgress calls the speed bar's onProgressChanged, which may overwrite the
					// frameRate text just set with a snapped or rate-limited value. It does not
					// call onStopTrackingTouch, so nothing is sent.
					seek_speed.setProgress(Integer.parseInt(GlobalData.frameRate));
					tv_sensitivity.setText(GlobalData.sensitivity);
					seek_sensitivity.setProgress(Integer.parseInt(GlobalData.sensitivity));
					
					check_SwapSyn.setChecked(GlobalData.isSwapSyn);
					
					if(check_SwapSyn.isChecked()){
						seek_speed.setMax(99);
					}else{
						seek_speed.setMax(99);
					}
					
				}
				break;
				
			case HandlerMessage.GAMMA_MSG:
				
               if(tv_brightness!=null){
            	   int bright = Integer.parseInt(GlobalData.dataRGB.getRGB());
           		
           		tv_brightness.setText(bright+"");
           		seek_brightness.setProgress(bright);
               }
				
				break;
			case HandlerMessage.DMX_MSG:
				
				showdmxaddress.setText(GlobalData.DMX +"");
				
				break;
				
			case HandlerMessage.SYN_MSG:	
				System.out.println("djfkd");
				// tv_brightness stands in for all widgets: if it is still null, findcontrol has
				// not run, and the refresh is replaced by setting flag to 1.
				if(tv_brightness!=null){
					
					int bright = Integer.parseInt(GlobalData.dataRGB.getRGB());
					
					tv_brightness.setText(bright+"");
					seek_brightness.setProgress(bright);
					
					tv_speed.setText(GlobalData.frameRate);
					seek_speed.setProgress(Integer.parseInt(GlobalData.frameRate));
					
					tv_sensitivity.setText(GlobalData.sensitivity);
					seek_sensitivity.setProgress(Integer.parseInt(GlobalData.sensitivity));
					
					if (GlobalData.isChinese) {
						rb_chinese.setChecked(true);
					} else {
						rb_english.setChecked(true);
					}
					
					showdmxaddress.setText(GlobalData.DMX +"");
					
					check_SwapSyn.setChecked(GlobalData.isSwapSyn);
					
					if(check_SwapSyn.isChecked()){
						seek_speed.setMax(99);
					}else{
						seek_speed.setMax(99);
					}
					
				}else{
					flag = 1;
					
				}
				
				break;
			}
			
		}
	};
	/**
	 * Returns true only when both the connection and its rules object exist. A notice appears only
	 * when the connection itself is null; a missing rules object returns false silently.
	 */
	private boolean showToast() {
		boolean ret = false;
		if (null != GlobalData.rgbCommunication) {
			if (null != GlobalData.rgbCommunication.getRgbRules()) {
				ret = true;
			}
		} else {
			if (toast != null) {
				toast.cancel();
				toast = null;
			}
			toast = Toast.makeText(SystemSetActivity.this,
					getString(R.string.rgbcommunication),
					Toast.LENGTH_SHORT);
			toast.show();
		}
		return ret;
	}
}
