/*
 * Lets the user edit a shared schedule held in GlobalData, either as a date range with start and
 * end times (timeControlByData) or as a set of weekdays with a daily time window
 * (timeControlByWeek). onCreate inflates the mode selector, and initData builds the date panel,
 * loads the stored strings into int fields through setTime, and then shows the date panel or
 * checks the weekday radio, whose listener runs initWeek. Picker buttons post a Message to
 * dialogHandler, which calls showDialog. onCreateDialog and both onPrepareDialog overloads build
 * and refresh the pickers, and the set listeners write the choice into the fields and then back
 * into GlobalData. Months are held 0-based in fields but written 1-based to GlobalData, and the
 * hour and minute fields are shared by both modes.
 */
package com.example.s16rgbcontrolui;

import Evreto.LunarCalendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.data.GlobalData;
import com.example.plug.MyDatePickerDialog;
import com.example.plug.MyTimePickerDialog;
import com.utils.Day;
import com.utils.FestivalTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * HandlerLeak is suppressed because dialogHandler is an anonymous inner Handler, so it holds a
 * reference to the activity.
 */
@SuppressLint("HandlerLeak") public class DateSetActivity extends Activity 
{
	/**
	 * Even values are Message.what codes read by dialogHandler, and odd values are the showDialog
	 * ids they map to. SHOW_DATAPICK is 0, the same as the what of a freshly built Message.
	 */
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_TIMEPICK = 2;
	private static final int TIME_DIALOG_ID = 3;
	private static final int SHOW_WEEKTIMEPICK = 4;
	private static final int TIME_WEEKDAY_DIALOG_ID = 5;

	/**
	 * content is the activity root, and the mode selector view is added to it once. dateContent
	 * holds exactly one of dateViewSet or weekdayViewSet at a time, and the radio listener swaps
	 * them.
	 */
	private RelativeLayout content,dateContent;
	private LayoutInflater inflater;
	/**
	 * dateViewSet and weekdayViewSet are inflated again each time their mode is entered, so the
	 * widget fields below always point at the most recent inflation.
	 */
	private View timeStyleView,dateViewSet,weekdayViewSet;
	private DatePickerDialog datePickerDialog;
	private CheckBox monday,tuesday,wednesday,thursday,friday,saturday,sunday;
	private CheckBox all_Select;
	private CheckBox everyMonth,everyYear;
	private RadioButton radioWeekday,radioDate;
	private RadioGroup radioGroup;
	private EditText showStartDate,showEndDate,showStartTime,showEndTime,
					 weekdayStartTime,weekdayEndTime;
	private ImageButton setStartDate,setEndDate,setStartTime,
	                    setEndTime,setWeekdayStartTime,setWeekdayEndTime;
	private ArrayAdapter<String> arrayAdapter;
	private Spinner spinnerFeast;
	private MyApplication app;

	/**
	 * Counts display refreshes before the end-time auto-correction is allowed. updateTimeDisplay
	 * skips while it is below 1 and updateWeekDayDisplay while it is below 2. Because one counter
	 * serves both modes, the date load at startup uses up the first increment.
	 */
	private int isfirst = 0;
	
	/**
	 * StartMonth and EndMonth are 0-based like Calendar.MONTH, so the stored month "3" is held as
	 * 2 here.
	 */
	private int StartYear,StartMonth,StartDay;
	
	private int EndYear,EndMonth,EndDay;
	
	/**
	 * The date and weekday modes share these fields. Each mode reloads them from its own
	 * GlobalData object when it is entered, through setTime or setWeekTime.
	 */
	private int startHour,startMinute;
	
	private int endHour,endMinute;
	
	/**
	 * Record which end, start or end, the next picker result applies to. The click listeners set
	 * one true and the other false. Setting both true makes the next refresh redraw both fields.
	 */
	private Boolean isClickSetStartDate=true,isClickSetEndDate = true,
					isClickSetStartTime = true,isClickSetEndTime = true,
					isWeekdaySetStartTime = true,isWeekdaySetEndTime = true;

	/**
	 * Spinner position p shows festivalNames[p]. The stored festival number is p-1, and position 0
	 * stands for no festival.
	 */
	private String[] festivalNames = FestivalTable.festivalname;
	
	/**
	 * Date text prefixes rebuilt on every updateDisplay call: "yyyy/MM/", "MM/" when every year is
	 * on, or empty when every month is on.
	 */
	private String tempstartdate,tempenddate;
	
	/**
	 * Dates in yyyyMMdd form before and after a picker edit, passed to Datesub to measure how far
	 * the date moved.
	 */
	private String olddate = "",newdate = "";
	
	/**
	 * Signed day count from the most recent Datesub call. UpdateGlobalDelayStart and
	 * UpdateGlobalDelayEnd read it straight afterwards.
	 */
	private int days = 0;  
	
	/**
	 * Counts onItemSelected callbacks so that the first one, caused by a programmatic
	 * setSelection, can be skipped.
	 */
	private int flag = 0;
	
	@SuppressLint({ "CutPasteId", "ShowToast" }) @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because the framework rejects
		// window features once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);	
		app = (MyApplication)getApplication();
		content = (RelativeLayout) this.findViewById(R.id.rl_content);
		inflater = this.getLayoutInflater();
		// One adapter is shared by every spinner instance, since the date panel and its spinner
		// are rebuilt on each switch to date mode.
		arrayAdapter = new ArrayAdapter<String>(DateSetActivity.this,
				android.R.layout.simple_spinner_item,festivalNames);		
		timeStyleView = inflater.inflate(R.layout.timestyle, null);
		dateContent = (RelativeLayout)timeStyleView.findViewById(R.id.rl_select_timestyle);
		radioWeekday = (RadioButton) timeStyleView.findViewById(R.id.rbtn_weekday);
		radioDate = (RadioButton) timeStyleView.findViewById(R.id.rbtn_date);
		radioGroup = (RadioGroup) timeStyleView.findViewById(R.id.rg_timestyle);
		// Choosing weekday mode runs initWeek. Choosing date mode rebuilds the whole date panel
		// and reloads it from GlobalData.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{		
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				if(checkedId == radioWeekday.getId())
				{
					initWeek();
				}
				else if (checkedId == radioDate.getId()) 
				{
					// Marks date control active and week control inactive before the panel is
					// rebuilt.
					GlobalData.timeControlByData.setActivate(true);
					GlobalData.timeControlByWeek.setActivate(0);
					// Both flags are set true so that setTime's updateTimeDisplay writes both time
					// fields of the new panel.
					isClickSetStartTime = true;
					isClickSetEndTime = true;
					// initializeViews must come before setTime, because setTime writes into
					// showStartTime and showEndTime, which only initializeViews binds. The date
					// text fields and checkboxes still refer to the previous panel at this point,
					// so the date text is set again by hand further down.
					initializeViews();
					setTime();
					dateContent.removeView(weekdayViewSet);
					dateContent.addView(dateViewSet);
					spinnerFeast = (Spinner)dateViewSet.findViewById(R.id.spinner_feast);
					spinnerFeast.setAdapter(arrayAdapter);
					// Either of these two stored values selects position 0. Any other value n
					// selects position n+1, so a stored 4 selects position 5.
					if(GlobalData.timeControlByData.getFestNum() != 253&&
							   GlobalData.timeControlByData.getFestNum() != -3)
					{
						spinnerFeast.setSelection(GlobalData.timeControlByData.getFestNum()+1);					
					}	
					else
					{
						spinnerFeast.setSelection(0);	
					}
					// The new spinner's first selection callback, for the setSelection above, is
					// skipped as in initData.
					flag = 0;
					spinnerFeast.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
					{			
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) 
						{
							if(flag != 0)
							{
								// Position 0 means no festival. It stores -3, clears isFestival
								// and lets every-month mode be chosen again.
								if(position == 0)
								{
									everyMonth.setEnabled(true);
									GlobalData.timeControlByData.setFestNum((byte)-3);
									GlobalData.isFestival = false;
								}			
								else
								{
									everyMonth.setEnabled(false);
									// For example, position 3 stores festival number 2.
									// HolidayTransformation(3) then loads the dates for
									// festivalNames[3] into the month and day fields before they
									// are shown and saved.
									GlobalData.timeControlByData.setFestNum((byte)(position-1));
									GlobalData.isFestival = true;
									HolidayTransformation(position);
									updateDisplay(true,true);
									UpdateGlobalTimeControlDate();
								}					
							}
							flag++;
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) 
						{
						}
					});	
							
					// Rebinds the checkboxes to the new panel. The old listeners stay on the
					// detached widgets.
					everyYear = (CheckBox) dateViewSet.findViewById(R.id.cb_everyyear);
					everyMonth = (CheckBox) dateViewSet.findViewById(R.id.cb_everymonth);
					
					//init everyYear,everyMonth
					if(GlobalData.timeControlByData.getStartYear().contains("fd"))
					{
						everyYear.setChecked(true);
					}
					else
					{
						everyYear.setChecked(false);
					}
					// Every month is checked only when both the year and the month hold a marker.
					// A month marker alone leaves both boxes unchecked.
					if(GlobalData.timeControlByData.getStartMonth().contains("fd")||
							GlobalData.timeControlByData.getStartMonth().contains("163"))
					{
						if(everyYear.isChecked())
						{
							everyYear.setChecked(false);
							everyMonth.setChecked(true);
						}
						else
						{
							everyMonth.setChecked(false);
						}
					}
					else
					{
						everyMonth.setChecked(false);
					}
					if(everyMonth.isChecked())
					{
						spinnerFeast.setEnabled(false);
					}
					// Checking every year stores "fd" for both years. Clearing every month first
					// runs that box's own listener, which writes numeric years and months, and the
					// "fd" years written after it take effect. Unchecking writes the year fields
					// back as numbers.
					everyYear.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
					{				
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) 
						{
							if(isChecked)
							{	
								if(everyMonth.isChecked())
								{
									everyMonth.setChecked(false);
								}
								GlobalData.timeControlByData.setStartYear("fd");
								GlobalData.timeControlByData.setEndYear("fd");
							}		
							else 
							{
								GlobalData.timeControlByData.setStartYear(StartYear+"");
								GlobalData.timeControlByData.setEndYear(EndYear+"");
							}
							updateDisplay(true,true);
						}
					});	
					// Checking every month stores "fd" for both years and both months and drops
					// any festival. Unchecking everyYear first fires its listener, which writes
					// numeric years that are then overwritten. Unchecking restores the festival
					// from the spinner position and writes the fields back in 1-based form.
					everyMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
					{				
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) 
						{
							if(isChecked)
							{	
								if(everyYear.isChecked())
								{
									everyYear.setChecked(false);
								}
								spinnerFeast.setEnabled(false);							
								GlobalData.timeControlByData.setFestNum((byte)-3);
								GlobalData.isFestival = false;
								GlobalData.timeControlByData.setStartYear("fd");
								GlobalData.timeControlByData.setEndYear("fd");
								GlobalData.timeControlByData.setStartMonth("fd");
								GlobalData.timeControlByData.setEndMonth("fd");
							}
							else
							{
								spinnerFeast.setEnabled(true);
								if(spinnerFeast.getSelectedItemPosition()>0)
								{
									GlobalData.timeControlByData.setFestNum((byte)(spinnerFeast.getSelectedItemPosition()-1));
									GlobalData.isFestival = true;
								}										
								GlobalData.timeControlByData.setStartYear(StartYear+"");
								GlobalData.timeControlByData.setEndYear(EndYear+"");
								GlobalData.timeControlByData.setStartMonth( (StartMonth+1)+"");
								GlobalData.timeControlByData.setEndMonth( (EndMonth+1)+"");
							}
							updateDisplay(true,true);
						}
					});	
		
					// The date buttons are rebound to the new panel, because initializeViews binds
					// only the time widgets.
					showStartDate=(EditText) dateViewSet.findViewById(R.id.et_show_startdate);
					setStartDate = (ImageButton) dateViewSet.findViewById(R.id.imgbtn_startdate_set);
					setStartDate.setOnClickListener(new DateButtonOnClickListener());

					showEndDate = (EditText) dateViewSet.findViewById(R.id.et_show_enddate);
					setEndDate = (ImageButton) dateViewSet.findViewById(R.id.ibtn_enddate_set);
					setEndDate.setOnClickListener(new DateImageButtonOnClickListener());	
					// The new text fields are filled directly. For example, 2015, month field 2
					// and day 5 give "2015/03/05", "03/05" with every year on, or "05" with every
					// month on.
					tempstartdate=everyYear.isChecked()?"":StartYear+"/";
					tempenddate=everyYear.isChecked()?"":EndYear+"/";
					
					if(everyMonth.isChecked())
					{
						tempstartdate="";
						tempenddate="";	
					}
					else
					{
						tempstartdate+=(StartMonth+1)<10?("0"+(StartMonth+1)+"/"):((StartMonth+1)+"/");	
						tempenddate+=(EndMonth+1)<10?("0"+(EndMonth+1)+"/"):((EndMonth+1)+"/");	
					}
					showStartDate.setText(tempstartdate+(StartDay<10?("0"+StartDay):StartDay));			
					showEndDate.setText(tempenddate+(EndDay<10?("0"+EndDay):EndDay));			
				}
			}
		});
		initData();
	}
	/**
	 * The handler runs on the main looper of the activity. Clicks therefore post a message, and
	 * showDialog runs on a later loop pass rather than inside the click callback.
	 */
	Handler dialogHandler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			case SHOW_TIMEPICK:
				showDialog(TIME_DIALOG_ID);
				break;
			case SHOW_WEEKTIMEPICK:
				showDialog(TIME_WEEKDAY_DIALOG_ID);
				break;
			default:
				break;
			}
		}		
	};
	class DateButtonOnClickListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{	
			// The start date is marked as the target, so mDateSetListener runs only its start
			// branch.
			isClickSetStartDate = true;
			isClickSetEndDate = false;
			// A new Message has what 0, which equals SHOW_DATAPICK, so the date dialog is
			// requested in either case.
			Message msg = new Message();
			if(setStartDate.equals(v))
			{			
				msg.what = SHOW_DATAPICK;							
			}			
			dialogHandler.sendMessage(msg);
		}		
	}
	class DateImageButtonOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// The end date is marked as the target, so mDateSetListener runs only its end branch.
			isClickSetStartDate=false;
			isClickSetEndDate=true;
			Message msg = new Message();
			if( setEndDate.equals(v))
			{
				msg.what = SHOW_DATAPICK;											
			}
			dialogHandler.sendMessage(msg);
		}		
	}
	/**
	 * Applies a picked date to whichever end is targeted. Each accepted change is measured with
	 * Datesub so that a festival range can record its day shift before the fields are saved.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() 
	{ 
		public void onDateSet(DatePicker view, int year, int monthOfYear, 
				int dayOfMonth) 
		{
			if(isClickSetStartDate)
			{
				// For example, StartYear 2015, StartMonth 2 and StartDay 5 give "20150305". The
				// month is padded after adding 1.
				olddate= StartYear
						+(StartMonth+1>9?(StartMonth+1+""):("0"+(StartMonth+1)))
						+(StartDay>9?(StartDay+""):("0"+StartDay));
				StartYear = year; 
				StartMonth = monthOfYear; 
				StartDay = dayOfMonth;
				newdate= StartYear
						+(StartMonth+1>9?(StartMonth+1+""):("0"+(StartMonth+1)))
						+(StartDay>9?(StartDay+""):("0"+StartDay));
				Datesub(olddate,newdate);
				UpdateGlobalDelayStart();
				// Both sides pass 0-based months, so the order is unchanged. If the new start
				// falls after the end, the end is pulled to the start.
				if(!compareDate(StartYear+"",StartMonth+"",StartDay+"",
					EndYear+"",EndMonth+"",EndDay+""))
				{
					EndYear =StartYear;
					EndMonth =StartMonth;
					EndDay =StartDay;
				}
				if(spinnerFeast.getSelectedItemPosition() == 0)
				{
					UpdateGlobalTimeControlDate();
				}
			}
            // The end is checked against the start in steps: year, then month when the years
            // match, then day when the months match. Any earlier end shows a toast and resets the
            // end to the start, and only an accepted end updates the shift.
            if(isClickSetEndDate)
			{
            	olddate= EndYear
    					+(EndMonth+1>9?(EndMonth+1+""):("0"+(EndMonth+1)))
    					+(EndDay>9?(EndDay+""):("0"+EndDay));
				// For example, with start 2015-03-05, picking 2015-03-01 matches the year and the
				// month but has 1 < 5, so it is rejected and the end becomes 2015-03-05.
				if(year>=StartYear)
				{
					EndYear = year;
					if(year==StartYear)
					{
						if(monthOfYear<StartMonth)
						{
							Toast.makeText(getApplicationContext(),
									getString(R.string.dateseterror),
									Toast.LENGTH_SHORT).show();
							EndYear = StartYear;
							EndMonth = StartMonth;
							EndDay = StartDay;
						}
						else
						{
							EndMonth = monthOfYear;
							if(monthOfYear==StartMonth)
							{
								if(dayOfMonth<StartDay)
								{
									Toast.makeText(getApplicationContext(),
														getString(R.string.dateseterror),
														Toast.LENGTH_SHORT).show();
									EndYear = StartYear;
									EndMonth = StartMonth;
									EndDay = StartDay;
								}
								else
								{
									EndDay = dayOfMonth;
									newdate= EndYear
											+(EndMonth+1>9?(EndMonth+1+""):("0"+(EndMonth+1)))
											+(EndDay>9?(EndDay+""):("0"+EndDay));
									Datesub(olddate,newdate);
									UpdateGlobalDelayEnd();
									if(spinnerFeast.getSelectedItemPosition() == 0)
									{
										UpdateGlobalTimeControlDate();
									}
								}								
							}
							else
							{
								EndDay = dayOfMonth;
								newdate= EndYear
										+(EndMonth+1>9?(EndMonth+1+""):("0"+(EndMonth+1)))
										+(EndDay>9?(EndDay+""):("0"+EndDay));
								Datesub(olddate,newdate);
								UpdateGlobalDelayEnd();
								if(spinnerFeast.getSelectedItemPosition() == 0)
								{
									UpdateGlobalTimeControlDate();
								}
							}
						}	
					}		
					else
					{
						EndMonth = monthOfYear;
						EndDay = dayOfMonth;
						newdate= EndYear
								+(EndMonth+1>9?(EndMonth+1+""):("0"+(EndMonth+1)))
								+(EndDay>9?(EndDay+""):("0"+EndDay));
						Datesub(olddate,newdate);
						UpdateGlobalDelayEnd();
						if(spinnerFeast.getSelectedItemPosition() == 0)
						{
							UpdateGlobalTimeControlDate();
						}
					}								
				}
				else 
				{
					Toast.makeText(getApplicationContext(), getString(R.string.dateseterror),
							Toast.LENGTH_SHORT).show();
					EndYear = StartYear;
					EndMonth = StartMonth;
					EndDay = StartDay;
				}	
			}  		
			// Redraws both date fields whichever end was edited. updateDisplay also saves the
			// dates unless it rejects a cross-month every-month range.
			updateDisplay(true,true);  			
        }       
    };
	/**
	 * Loads the weekday time window. A stored value containing "fd" or "163" is replaced by the
	 * current clock hour or minute, and any other value is parsed as an integer. The result is
	 * then shown and written back through updateWeekDayDisplay.
	 */
	private void setWeekTime() 
	{
		if(GlobalData.timeControlByWeek.getStartHour().contains("fd")||
				   GlobalData.timeControlByWeek.getStartHour().contains("163"))
			{
				startHour =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			}
			else
			{
				startHour= Integer.parseInt(GlobalData.timeControlByWeek.getStartHour());
			}
			if(GlobalData.timeControlByWeek.getStartMinute().contains("fd")||
					   GlobalData.timeControlByWeek.getStartMinute().contains("163"))
			{
				startMinute =  Calendar.getInstance().get(Calendar.MINUTE);
			}
			else
			{
				startMinute =  Integer.parseInt(GlobalData.timeControlByWeek.getStartMinute());
			}
			if(GlobalData.timeControlByWeek.getEndHour().contains("fd")||
					   GlobalData.timeControlByWeek.getEndHour().contains("163"))
			{
				endHour =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			}
			else
			{
				endHour= Integer.parseInt(GlobalData.timeControlByWeek.getEndHour());
			}
			if(GlobalData.timeControlByWeek.getEndMinute().contains("fd")||
					   GlobalData.timeControlByWeek.getEndMinute().contains("163"))
			{
				endMinute =  Calendar.getInstance().get(Calendar.MINUTE);
			}
			else
			{
				endMinute = Integer.parseInt(GlobalData.timeControlByWeek.getEndMinute());
			}	
			updateWeekDayDisplay(isWeekdaySetStartTime,isWeekdaySetEndTime);
	}
	/**
	 * Loads the date-mode fields from timeControlByData. A year or month containing "fd" or "163"
	 * becomes the current year or month, and a day of "0" becomes today, which is also written
	 * back. Hours and minutes fall back to the clock only on "fd". Both delay counts are then
	 * reset and the time and date displays refreshed.
	 */
	private void setTime() 
	{
		if(GlobalData.timeControlByData.getStartYear().contains("fd")||
				GlobalData.timeControlByData.getStartYear().contains("163"))
		{
			StartYear =  Calendar.getInstance().get(Calendar.YEAR);
		}
		else
		{
			if(GlobalData.timeControlByData.getStartYear().length()<4)
			{
				// A year shorter than four characters gets a "20" prefix, which is also stored, so
				// "15" becomes "2015".
				GlobalData.timeControlByData.setStartYear("20"+GlobalData.timeControlByData.getStartYear());
			}
			StartYear = Integer.parseInt(GlobalData.timeControlByData.getStartYear());
		}
		if(GlobalData.timeControlByData.getStartMonth().contains("fd")||
				GlobalData.timeControlByData.getStartMonth().contains("163"))
		{
			StartMonth =  Calendar.getInstance().get(Calendar.MONTH);
		}
		else
		{
			// Stored months are 1-based, so "3" becomes field value 2.
			StartMonth = Integer.parseInt(GlobalData.timeControlByData.getStartMonth())-1;
		}	
		if(GlobalData.timeControlByData.getStartDay().equals("0"))
		{
			StartDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			GlobalData.timeControlByData.setStartDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+"");
		}
		else
		{
			StartDay = Integer.parseInt(GlobalData.timeControlByData.getStartDay());
		}
		if(GlobalData.timeControlByData.getStartHour().contains("fd"))
		{
			startHour =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		}
		else
		{
			startHour= Integer.parseInt(GlobalData.timeControlByData.getStartHour());
		}
		if(GlobalData.timeControlByData.getStartMinute().contains("fd"))
		{
			startMinute =  Calendar.getInstance().get(Calendar.MINUTE);
		}
		else
		{
			startMinute =  Integer.parseInt(GlobalData.timeControlByData.getStartMinute());
		}
		if(GlobalData.timeControlByData.getEndYear().contains("fd")||
				GlobalData.timeControlByData.getEndYear().contains("163"))
		{
			EndYear =  Calendar.getInstance().get(Calendar.YEAR);
		}
		else
		{
			if(GlobalData.timeControlByData.getEndYear().length()<4)
			{
				GlobalData.timeControlByData.setEndYear("20"+GlobalData.timeControlByData.getEndYear());
			}
			EndYear = Integer.parseInt(GlobalData.timeControlByData.getEndYear());
		}
		if(GlobalData.timeControlByData.getEndMonth().contains("fd")||
				GlobalData.timeControlByData.getEndMonth().contains("163"))
		{
			EndMonth =  Calendar.getInstance().get(Calendar.MONTH);
		}
		else
		{
			EndMonth = Integer.parseInt(GlobalData.timeControlByData.getEndMonth())-1;
		}
		if(GlobalData.timeControlByData.getEndDay().equals("0"))
		{
			EndDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			GlobalData.timeControlByData.setEndDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+"");
		}
		else
		{
			EndDay = Integer.parseInt(GlobalData.timeControlByData.getEndDay());
		}
		if(GlobalData.timeControlByData.getEndHour().contains("fd"))
		{
			endHour =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		}
		else
		{
			endHour= Integer.parseInt(GlobalData.timeControlByData.getEndHour());
		}
		if(GlobalData.timeControlByData.getEndMinute().contains("fd"))
		{
			endMinute =  Calendar.getInstance().get(Calendar.MINUTE);
		}
		else
		{
			endMinute = Integer.parseInt(GlobalData.timeControlByData.getEndMinute());
		}
		// Clears any festival shift, so that a fresh load starts with no delay days.
		GlobalData.timeControlByData.setDelayDayStart(0);
		GlobalData.timeControlByData.setDelayDayEnd(0);
		// updateDisplay reads everyYear and everyMonth and writes the date text fields, so those
		// widgets must already be bound when setTime runs.
		updateTimeDisplay(isClickSetStartTime,isClickSetEndTime);
		updateDisplay(isClickSetStartDate,isClickSetEndDate);    		
	}
	/**
	 * The parameters shadow the fields of the same names and choose which text fields to redraw.
	 * The method ends by saving the date fields to GlobalData.
	 */
	private void updateDisplay(Boolean isClickSetStartDate,Boolean isClickSetEndDate)
	{
		tempstartdate=everyYear.isChecked()?"":StartYear+"/";
		tempenddate=everyYear.isChecked()?"":EndYear+"/";
		if(everyMonth.isChecked())
		{
			// Every-month mode needs both dates in one month. For example, month fields 2 and 3
			// uncheck both boxes, which fires their listeners, show a toast and return without
			// saving.
			if(StartMonth!=EndMonth)
			{
				// Unchecking runs the everyMonth listener, which calls updateDisplay again. That
				// nested call takes the normal path because the box is now clear.
				everyMonth.setChecked(false);
				everyYear.setChecked(false);
				Toast.makeText(this, "设置每月时不能跨月选择日期！",Toast.LENGTH_SHORT).show();
				return;
					
			}
			else
			{
				tempstartdate="";
				tempenddate="";	
			}
		}
		else
		{
			tempstartdate+=(StartMonth+1)<10?("0"+(StartMonth+1)+"/"):((StartMonth+1)+"/");	
			tempenddate+=(EndMonth+1)<10?("0"+(EndMonth+1)+"/"):((EndMonth+1)+"/");	
		}		
		if(isClickSetStartDate)
		{
			showStartDate.setText(tempstartdate+(StartDay<10?("0"+StartDay):StartDay));			
		}				
		if(isClickSetEndDate)
		{
			showEndDate.setText(tempenddate+(EndDay<10?("0"+EndDay):EndDay));			
		}	
		UpdateGlobalTimeControlDate();  			
	}
	/**
	 * Inflates a new date panel each time it is called. Only the time widgets and their buttons
	 * are bound here, and callers bind the spinner, checkboxes and date fields.
	 */
	private void initializeViews() 
	{
		dateViewSet = inflater.inflate(R.layout.date_set, null);

		showStartTime = (EditText)dateViewSet.findViewById(R.id.et_show_datestarttime);
		setStartTime = (ImageButton)dateViewSet.findViewById(R.id.ibtn_date_starttimeset);
		showEndTime = (EditText)dateViewSet.findViewById(R.id.et_show_dateendtime);
		setEndTime = (ImageButton)dateViewSet.findViewById(R.id.ibtn_date_endtimeset);
		
		setStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The start time is marked as the target, so mTimeSetListener writes only the
				// start fields.
				isClickSetStartTime = true;
				isClickSetEndTime = false;
				Message msg = new Message();
				if(setStartTime.equals(v))
				{
					msg.what = SHOW_TIMEPICK;
				}
				dialogHandler.sendMessage(msg);
			}
		});
		
		setEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The end time is marked as the target, so mTimeSetListener checks the pick
				// against the start time.
				isClickSetStartTime = false;
				isClickSetEndTime = true;
				Message msg = new Message();
				if(setEndTime.equals(v))
				{
					msg.what = SHOW_TIMEPICK;
				}
				dialogHandler.sendMessage(msg);
			}
		});
	}
	/**
	 * The weekday-mode counterpart of initializeViews. It inflates the weekday panel and routes
	 * its time buttons to the weekday time dialog.
	 */
	private void initialView()
	{
		weekdayViewSet = inflater.inflate(R.layout.weekday_set, null);
		
		weekdayStartTime = (EditText)weekdayViewSet.findViewById(R.id.et_show_weekdaystarttime);
		setWeekdayStartTime = (ImageButton)weekdayViewSet.findViewById(R.id.imgbtn_weekday_starttimeset);
		weekdayEndTime = (EditText)weekdayViewSet.findViewById(R.id.et_show_weekdayendtime);
		setWeekdayEndTime = (ImageButton)weekdayViewSet.findViewById(R.id.imgbtn_weekday_endtimeset);	
		
		setWeekdayStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isWeekdaySetStartTime = true;
				isWeekdaySetEndTime = false;
				Message msg = new Message();
				if(setWeekdayStartTime.equals(v))
				{
					msg.what = SHOW_WEEKTIMEPICK;
				}
				dialogHandler.sendMessage(msg);
			}
		});
		
		setWeekdayEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isWeekdaySetStartTime = false;
				isWeekdaySetEndTime = true;
				Message msg = new Message();
				if(setWeekdayEndTime.equals(v))
				{
					msg.what = SHOW_WEEKTIMEPICK;
				}
				dialogHandler.sendMessage(msg);
			}
		});
	}
	/**
	 * Adjusts which inner fields of the date picker are visible to match the every-year and
	 * every-month boxes. It assumes the DatePicker's first child holds a group whose first two
	 * children are the fields to toggle.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) 
	{
		// The base class hands on to onPrepareDialog(id, dialog), which sets the picker's values.
		super.onPrepareDialog(id, dialog, args);
		DatePicker dp=null;
		ViewGroup datavg =null;
		switch (id) 
		{
		case DATE_DIALOG_ID:
			// Every year hides the first field and shows the second.
			if(everyYear.isChecked())
			{
				dp=findDatePicker((ViewGroup)dialog.getWindow().getDecorView());
				if(dp!=null)  
				{  
				    datavg =(ViewGroup)((ViewGroup)dp.getChildAt(0)).getChildAt(0);  
					datavg.getChildAt(0).setVisibility(View. GONE);
					datavg.getChildAt(1).setVisibility(View.VISIBLE);
				}  
			}
			// Every month hides both of the first two fields.
			if(everyMonth.isChecked())
			{
				dp=findDatePicker((ViewGroup)dialog.getWindow().getDecorView());
				if(dp!=null)  
				{  
				   datavg =(ViewGroup)((ViewGroup)dp.getChildAt(0)).getChildAt(0);  
				   datavg.getChildAt(0).setVisibility(View. GONE);
				   datavg.getChildAt(1).setVisibility(View. GONE);
				}  
			}
			// With neither box checked, both fields are made visible again. This is needed because
			// showDialog reuses one Dialog instance per id, so visibility from an earlier showing
			// would otherwise remain.
			if((!everyYear.isChecked())&&(!everyMonth.isChecked()))
			{
				dp=findDatePicker((ViewGroup)dialog.getWindow().getDecorView());
				if(dp!=null)  
				{  
				   datavg =(ViewGroup)((ViewGroup)dp.getChildAt(0)).getChildAt(0);  
				   datavg.getChildAt(0).setVisibility(View.VISIBLE);
				   datavg.getChildAt(1).setVisibility(View.VISIBLE);
				}  
			}		
			break;
		 default:
	            break;
		}
	}
	
	/**
	 * showDialog calls this only the first time each id is used. Later showings reuse the cached
	 * dialog, and onPrepareDialog refreshes its values.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog=null;
		switch (id) 
		{
		case DATE_DIALOG_ID:
			this.datePickerDialog = new MyDatePickerDialog(DateSetActivity.this, 
						mDateSetListener, StartYear, StartMonth, StartDay);
				this.datePickerDialog.setTitle(getString(R.string.datestr));
				datePickerDialog.show();
				dialog=datePickerDialog;
				break;
		case TIME_DIALOG_ID:	
			dialog = new MyTimePickerDialog(this, mTimeSetListener,
				startHour, startMinute, true);
			break;
			
		// The same picker class as the date-mode time dialog, but results go to
		// mWeekdaySetListener and update timeControlByWeek.
		case TIME_WEEKDAY_DIALOG_ID:
			dialog = new MyTimePickerDialog(this, mWeekdaySetListener,
			startHour, startMinute, true);
			break;
		}

		return dialog;
	}
	/**
	 * Runs before every showing. The date picker always opens at the start date, and both time
	 * pickers open at the start time, even when the end is being edited.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) 
	{
		switch (id) {
			
		case DATE_DIALOG_ID:
			((DatePickerDialog)dialog).updateDate(StartYear, StartMonth, StartDay);
			break;
			
		case TIME_DIALOG_ID:
			((TimePickerDialog)dialog).updateTime(startHour, startMinute);
			break;
			
		case TIME_WEEKDAY_DIALOG_ID:
			((TimePickerDialog)dialog).updateTime(startHour, startMinute);
			break;
		}
	}
	/**
	 * Applies a picked time to the targeted end of the date-mode window. An end earlier than the
	 * start shows a toast and is reset to the start time. For example, start 8:30 with a pick of
	 * 8:15 gives an end of 8:30.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
		{
			
			if(isClickSetStartTime)
			{	
				startHour = hourOfDay;
				startMinute = minute;
			}
		
			if(isClickSetEndTime)
			{
				// An earlier hour is rejected outright. An equal hour is rejected only when the
				// minute is earlier.
				if(hourOfDay < startHour)
				{
					Toast.makeText(DateSetActivity.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
					endHour = startHour;
					endMinute = startMinute;
					updateTimeDisplay(isClickSetStartTime,isClickSetEndTime);	
					return;
				}
				else if(hourOfDay == startHour && minute < startMinute)
				{
					Toast.makeText(DateSetActivity.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
					endHour = startHour;
					endMinute = startMinute;
					updateTimeDisplay(isClickSetStartTime,isClickSetEndTime);	
					return;
				}
				endHour = hourOfDay;
				endMinute = minute;
			}
			updateTimeDisplay(isClickSetStartTime,isClickSetEndTime);
		}
	};
	/**
	 * Applies the same start and end rules as mTimeSetListener to the weekday time window, and
	 * redraws with updateWeekDayDisplay.
	 */
	private TimePickerDialog.OnTimeSetListener mWeekdaySetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
		{	
			if(isWeekdaySetStartTime)
			{	
				startHour = hourOfDay;
				startMinute = minute;
			}
		
			if(isWeekdaySetEndTime)
			{
				if(hourOfDay < startHour)
				{
					Toast.makeText(DateSetActivity.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
					endHour = startHour;
					endMinute = startMinute;
					updateWeekDayDisplay(isWeekdaySetStartTime,isWeekdaySetEndTime);	
					return;
				}
				else if(hourOfDay == startHour && minute < startMinute)
				{
					Toast.makeText(DateSetActivity.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
					endHour = startHour;
					endMinute = startMinute;
					updateWeekDayDisplay(isWeekdaySetStartTime,isWeekdaySetEndTime);	
					return;
				}
				endHour = hourOfDay;
				endMinute = minute;
			}
			updateWeekDayDisplay(isWeekdaySetStartTime,isWeekdaySetEndTime);
		}
	};
	
	/**
	 * Shows the start time and, after the first call, pushes an end that now precedes the start to
	 * one minute after it. For example, start 10:40 with end 9:00 gives 10:41, and a start minute
	 * of 59 gives an equal end instead. All four values are then saved to timeControlByData.
	 */
	private void updateTimeDisplay(Boolean isClickSetStartTime,Boolean isClickSetEndTime)
	{
		if(isClickSetStartTime)
		{
			showStartTime.setText(startHour + ":"
					+ (startMinute <10 ?("0"+startMinute):startMinute));
			// The first call comes from setTime at startup. It is skipped so that a stored window
			// is shown exactly as loaded.
			if (isfirst < 1) 
			{
				isfirst++;
			} 
			else 
			{
				if (!compareTime(startHour, startMinute, endHour, endMinute))
				{
					endHour = startHour;
					if (startMinute >= 59) 
					{
						endMinute = startMinute;
					} 
					else 
					{
						endMinute = startMinute + 1;
					}
					showEndTime.setText(endHour + ":"
							+ (endMinute < 10 ? ("0" + endMinute) : endMinute));	
					GlobalData.timeControlByData.setEndHour(endHour+"");
					GlobalData.timeControlByData.setEndMinute(endMinute+"");
				}
			}
		}	
		if(isClickSetEndTime)
		{
			showEndTime.setText(endHour + ":"
					+ (endMinute < 10 ? ("0" + endMinute) : endMinute));
		}	
		UpdateGlobalTimeControlTime();
	}
	/**
	 * The weekday version of updateTimeDisplay. It writes each shown value to timeControlByWeek
	 * straight away and applies the same one-minute end correction.
	 */
	private void updateWeekDayDisplay(Boolean isWeekdaySetStartTime,Boolean isWeekdaySetEndTime)
	{
		if(isWeekdaySetStartTime)
		{
			weekdayStartTime.setText(startHour + ":" 
					+ (startMinute < 10 ? ("0" + startMinute) : startMinute));
			GlobalData.timeControlByWeek.setStartHour(startHour+"");
			GlobalData.timeControlByWeek.setStartMinute(startMinute+"");
			// The threshold is 2 because the date-mode load at startup already raised the shared
			// counter to 1, so the first weekday load is also left uncorrected.
			if(isfirst < 2) 
			{
				isfirst++; 	
			}
			else 
			{
				if (!compareTime(startHour, startMinute, endHour, endMinute)) 
				{
					endHour = startHour;
					if (startMinute >= 59) 
					{
						endMinute = startMinute;
					} 
					else 
					{
						endMinute = startMinute + 1;
					}
					weekdayEndTime.setText(endHour + ":"
							+ (endMinute < 10 ? ("0" + endMinute) : endMinute));
					GlobalData.timeControlByWeek.setEndHour(endHour+"");
					GlobalData.timeControlByWeek.setEndMinute(endMinute+"");
				}
			}
		}
		if(isWeekdaySetEndTime)
		{
			weekdayEndTime.setText(endHour + ":"
					+ (endMinute < 10 ? ("0" + endMinute) : endMinute));
			GlobalData.timeControlByWeek.setEndHour(endHour+"");
			GlobalData.timeControlByWeek.setEndMinute(endMinute+"");
		}
	}
	/**
	 * Replaces the month and day fields with the range of the festival at spinner position index.
	 * The years are kept.
	 */
	private void HolidayTransformation(int index)
	{
		int[] date;
		Day day = FestivalTable.festivalDay.get(festivalNames[index]);
		// Positions from 22 up pass their table month and day through LunarCalendar.transform for
		// the current start and end years, and take elements 1 and 2 of the result. Lower
		// positions use the table values directly.
		if(index>=22)
		{
			date = LunarCalendar.transform(StartYear, Integer.parseInt(day.getStartmonth()),
								   Integer.parseInt(day.getStartday()));
			StartMonth = date[1];
			StartDay = date[2];	
			date = LunarCalendar.transform(EndYear, Integer.parseInt(day.getEndmonth()),
					   Integer.parseInt(day.getEndday()));
			EndMonth = date[1];
			EndDay = date[2];
		}
		else
		{
			StartMonth = Integer.parseInt(day.getStartmonth());
			StartDay = Integer.parseInt(day.getStartday());
			EndMonth = Integer.parseInt(day.getEndmonth());
			EndDay = Integer.parseInt(day.getEndday());
		}
		// Both branches treat the month as 1-based. For example, a table month "10" with day "1"
		// below position 22 gives StartMonth 9 and StartDay 1.
		StartMonth--;
		EndMonth--;
	}
	/**
	 * Saves the date fields, months as 1-based. Years and months are left alone only when the
	 * stored value is exactly "fd", and days are always written.
	 */
	private void UpdateGlobalTimeControlDate()
	{
		if(!GlobalData.timeControlByData.getStartYear().equals("fd"))
		{
			GlobalData.timeControlByData.setStartYear(StartYear+"");
		}
		if(!GlobalData.timeControlByData.getStartMonth().equals("fd"))
		{
			GlobalData.timeControlByData.setStartMonth((StartMonth+1)+"");
		}
		GlobalData.timeControlByData.setStartDay(StartDay+"");
		if(!GlobalData.timeControlByData.getEndYear().equals("fd"))
		{
			GlobalData.timeControlByData.setEndYear(EndYear+"");
		}
		if(!GlobalData.timeControlByData.getEndMonth().equals("fd"))
		{
			GlobalData.timeControlByData.setEndMonth((EndMonth+1)+"");
		}
		GlobalData.timeControlByData.setEndDay(EndDay+"");
	}
	/**
	 * Saves all four time fields as plain integer strings with no padding, so 9:05 is stored as
	 * "9" and "5".
	 */
	private void UpdateGlobalTimeControlTime()
	{
		GlobalData.timeControlByData.setStartHour(startHour+"");
		GlobalData.timeControlByData.setStartMinute(startMinute+"");
		GlobalData.timeControlByData.setEndHour(endHour+"");
		GlobalData.timeControlByData.setEndMinute(endMinute+"");
	}
	/**
	 * Records how far the start of a festival range was moved, and does nothing outside festival
	 * mode. A shift of 0 or more sets the delay flag true. For example, moving from 03-05 to 03-02
	 * gives -3, which stores false with 3 days.
	 */
	private void UpdateGlobalDelayStart()
	{
		if(GlobalData.isFestival)
		{
			if(days >= 0)
			{
				GlobalData.timeControlByData.setDelayStart(true);
				GlobalData.timeControlByData.setDelayDayStart(Math.abs(days));
			}
			else
			{
				GlobalData.timeControlByData.setDelayStart(false);
				GlobalData.timeControlByData.setDelayDayStart(Math.abs(days));
			}
		}
	}
	/**
	 * The end counterpart of UpdateGlobalDelayStart, except that a shift of 0 sets the flag false,
	 * whereas the start side sets true for 0.
	 */
	private void UpdateGlobalDelayEnd()
	{
		if(GlobalData.isFestival)
		{
			if(days<=0)
			{
				GlobalData.timeControlByData.setDelayEnd(false);
				GlobalData.timeControlByData.setDelayDayEnd(Math.abs(days));
			}
			else if(days > 0)
			{
				GlobalData.timeControlByData.setDelayEnd(true);
				GlobalData.timeControlByData.setDelayDayEnd(Math.abs(days));
			}		
		}
	}
	/**
	 * Sets days to the signed whole-day difference d2 minus d1, where both are yyyyMMdd strings.
	 * For example, 20150301 to 20150305 gives 4. When the strings are equal, days is 0.
	 */
	private void Datesub(String d1, String d2)
	{
		days = 0;
		if(!d1.equals(d2))
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			Date date1 = null;
			Date date2 = null;
			try 
			{
				date1 = dateFormat.parse(d1);
				date2 = dateFormat.parse(d2);
			} 
			catch (Exception e) 
			{
				
			}
			long one = date1.getTime();
			long two = date2.getTime();
			// 1000*60*60*24 is 86,400,000 milliseconds per day and fits in an int. The quotient is
			// rounded, so a day of 23 or 25 hours across a daylight-saving switch still counts as one.
			days = (int)Math.round((two - one)/(1000.0*60*60*24));
			System.out.println(days);
		}
	}
	/**
	 * Builds the date panel once at startup. The order matters: the spinner and checkboxes must be
	 * bound before setTime, which redraws through updateDisplay, and the panel is chosen only
	 * after the fields are loaded.
	 */
	private void initData()
	{
		initializeViews();
		// The spinner is set up before its listener, so the skipped first callback is the one
		// caused by this setSelection.
		spinnerFeast = (Spinner)dateViewSet.findViewById(R.id.spinner_feast);
		spinnerFeast.setAdapter(arrayAdapter);
		if(GlobalData.timeControlByData.getFestNum() != 253&&
			   GlobalData.timeControlByData.getFestNum() != -3)
		{
			spinnerFeast.setSelection(GlobalData.timeControlByData.getFestNum()+1);					
		}	
		else
		{
			spinnerFeast.setSelection(0);	
		}
		spinnerFeast.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{			
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) 
			{
				// The first selection callback after the listener is attached is skipped.
				// Otherwise the programmatic setSelection above would reload festival dates over
				// the stored ones. Only that first callback is skipped, until the date radio button
				// attaches a new spinner's listener and resets flag.
				if(flag != 0)
				{
					// Position 0 clears the festival. Any other position stores position-1, loads
					// that festival's dates, shows them and saves them. Every-month mode is turned
					// off while a festival is chosen.
					if(position == 0)
					{
						GlobalData.timeControlByData.setFestNum((byte)-3);
						GlobalData.isFestival = false;
						everyMonth.setEnabled(true);
					}			
					else
					{
						everyMonth.setEnabled(false);
						GlobalData.timeControlByData.setFestNum((byte)(position-1));
						GlobalData.isFestival = true;
						HolidayTransformation(position);
						updateDisplay(true,true);
						UpdateGlobalTimeControlDate();
					}
				}
				flag++;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		});	
		everyYear = (CheckBox) dateViewSet.findViewById(R.id.cb_everyyear);
		everyMonth = (CheckBox) dateViewSet.findViewById(R.id.cb_everymonth);
		
		//init everyYear,everyMonth
		if(GlobalData.timeControlByData.getStartYear().contains("fd")||
				GlobalData.timeControlByData.getStartYear().contains("163"))
		{
			everyYear.setChecked(true);
		}
		else
		{
			everyYear.setChecked(false);
		}
		if(GlobalData.timeControlByData.getStartMonth().contains("fd")||
				GlobalData.timeControlByData.getStartMonth().contains("163"))
		{
			if(everyYear.isChecked())
			{
				everyYear.setChecked(false);
				everyMonth.setChecked(true);
			}
			else
			{
				everyMonth.setChecked(false);
			}
		}
		else
		{
			everyMonth.setChecked(false);
		}
		if(everyMonth.isChecked())
		{
			spinnerFeast.setEnabled(false);
		}
		// Has the same coupling as the copy in the date radio branch. Clearing everyMonth runs its
		// listener first, and the "fd" years written afterwards take effect.
		everyYear.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{				
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				if(isChecked)
				{	
					if(everyMonth.isChecked())
					{
						everyMonth.setChecked(false);
					}
					GlobalData.timeControlByData.setStartYear("fd");
					GlobalData.timeControlByData.setEndYear("fd");
				}		
				else 
				{
					GlobalData.timeControlByData.setStartYear(StartYear+"");
					GlobalData.timeControlByData.setEndYear(EndYear+"");
				}
				updateDisplay(true,true);
			}
		});	
		// Checking every month drops the festival and stores "fd" for both months and years.
		// Unchecking re-enables the spinner, restores its festival and writes numeric years and
		// 1-based months.
		everyMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{				
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				if(isChecked)
				{	
					if(everyYear.isChecked())
					{
						everyYear.setChecked(false);
					}
					spinnerFeast.setEnabled(false);							
					GlobalData.timeControlByData.setFestNum((byte)-3);
					GlobalData.isFestival = false;
					GlobalData.timeControlByData.setStartMonth("fd");
					GlobalData.timeControlByData.setEndMonth("fd");
					GlobalData.timeControlByData.setStartYear("fd");
					GlobalData.timeControlByData.setEndYear("fd");
				}
				else
				{
					spinnerFeast.setEnabled(true);
					if(spinnerFeast.getSelectedItemPosition()>0)
					{
						GlobalData.timeControlByData.setFestNum((byte)(spinnerFeast.getSelectedItemPosition()-1));
						GlobalData.isFestival = true;
					}										
					GlobalData.timeControlByData.setStartYear(StartYear+"");
					GlobalData.timeControlByData.setEndYear(EndYear+"");
					GlobalData.timeControlByData.setStartMonth( (StartMonth+1)+"");
					GlobalData.timeControlByData.setEndMonth( (EndMonth+1)+"");
				}
				updateDisplay(true,true);
			}
		});	

		showStartDate=(EditText) dateViewSet.findViewById(R.id.et_show_startdate);
		setStartDate = (ImageButton) dateViewSet.findViewById(R.id.imgbtn_startdate_set);
		setStartDate.setOnClickListener(new DateButtonOnClickListener());

		showEndDate = (EditText) dateViewSet.findViewById(R.id.et_show_enddate);
		setEndDate = (ImageButton) dateViewSet.findViewById(R.id.ibtn_enddate_set);
		setEndDate.setOnClickListener(new DateImageButtonOnClickListener());
		// Runs after every widget used by updateDisplay and updateTimeDisplay has been bound.
		setTime();
		
		// A stored value of 1 checks the weekday radio. Its listener runs initWeek at once, which
		// removes the date panel (never added here) and adds the weekday panel. Otherwise the date
		// panel is added directly.
		if (GlobalData.timeControlByWeek.isActivate() == 1) 
		{
			radioWeekday.setChecked(true); 	
		}
		else 
		{
			dateContent.addView(dateViewSet);
		}
		// The selector is attached last, so both panels are fully built before it becomes part of
		// the activity layout.
		content.addView(timeStyleView);
	}
	
	/**
	 * Switches the activation to weekday control, builds a new weekday panel and loads its times.
	 * It then mirrors GlobalData.weekday into the checkboxes, where slot 0 holds 7 for Sunday,
	 * slots 1 to 6 hold their own index for Monday to Saturday, and 0 means unchecked.
	 */
	private void initWeek()
	{
		GlobalData.timeControlByData.setActivate(false);
		GlobalData.timeControlByWeek.setActivate(1);
		isWeekdaySetStartTime = true;
		isWeekdaySetEndTime = true;
		initialView();
		setWeekTime();					
		all_Select = (CheckBox) weekdayViewSet.findViewById(R.id.cb_check_all);
		monday = (CheckBox) weekdayViewSet.findViewById(R.id.cb_monday);
		tuesday = (CheckBox) weekdayViewSet.findViewById(R.id.cb_tuesday);
		wednesday = (CheckBox) weekdayViewSet.findViewById(R.id.cb_wednesday);
		thursday = (CheckBox) weekdayViewSet.findViewById(R.id.cb_thursday);
		friday = (CheckBox) weekdayViewSet.findViewById(R.id.cb_friday);
		saturday = (CheckBox) weekdayViewSet.findViewById(R.id.cb_saturday);
		sunday = (CheckBox) weekdayViewSet.findViewById(R.id.cb_sunday);
		dateContent.removeView(dateViewSet);
		dateContent.addView(weekdayViewSet);
		// The boxes are set before their listeners are attached, so loading them does not write
		// back to GlobalData.weekday.
		if (GlobalData.weekday[0] == 7) 
		{
			sunday.setChecked(true);
		} 
		else 
		{
			sunday.setChecked(false);
		}
		if (GlobalData.weekday[1] == 1) 
		{
			monday.setChecked(true);
		} 
		else 
		{
			monday.setChecked(false);
		}
		if (GlobalData.weekday[2] == 2) 
		{
			tuesday.setChecked(true);
		} 
		else 
		{
			tuesday.setChecked(false);
		}
		if (GlobalData.weekday[3] == 3) 
		{
			wednesday.setChecked(true);
		} 
		else 
		{
			wednesday.setChecked(false);
		}
		if (GlobalData.weekday[4] == 4) 
		{
			thursday.setChecked(true);
		} 
		else 
		{
			thursday.setChecked(false);
		}
		if (GlobalData.weekday[5] == 5) 
		{
			friday.setChecked(true);
		} 
		else 
		{
			friday.setChecked(false);
		}
		if (GlobalData.weekday[6] == 6) 
		{
			saturday.setChecked(true);
		} 
		else 
		{
			saturday.setChecked(false);
		}
		// Select all starts checked only when all seven slots hold their day values.
		if (GlobalData.weekday[0] == 7 && 
				GlobalData.weekday[1] == 1 && 
				GlobalData.weekday[2] == 2 && 
				GlobalData.weekday[3] == 3 && 
				GlobalData.weekday[4] == 4 && 
				GlobalData.weekday[5] == 5 && 
				GlobalData.weekday[6] == 6) 
		{
			all_Select.setChecked(true);
		} 
		else 
		{
			all_Select.setChecked(false);
		}
		// Checking sets all seven slots and boxes, and unchecking clears them. Each day's
		// setChecked also fires that day's listener, and once this box has changed state those
		// listeners agree with the values written here.
		all_Select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				if (isChecked) 
				{
					monday.setChecked(true);
					tuesday.setChecked(true);
					wednesday.setChecked(true);
					thursday.setChecked(true);
					friday.setChecked(true);
					saturday.setChecked(true);
					sunday.setChecked(true);
					GlobalData.weekday[0] = 7;
					GlobalData.weekday[1] = 1;
					GlobalData.weekday[2] = 2;
					GlobalData.weekday[3] = 3;
					GlobalData.weekday[4] = 4;
					GlobalData.weekday[5] = 5;
					GlobalData.weekday[6] = 6;
				} 
				else
				{
					monday.setChecked(false);
					tuesday.setChecked(false);
					wednesday.setChecked(false);
					thursday.setChecked(false);
					friday.setChecked(false);
					saturday.setChecked(false);
					sunday.setChecked(false);
					GlobalData.weekday[0] = 0;
					GlobalData.weekday[1] = 0;
					GlobalData.weekday[2] = 0;
					GlobalData.weekday[3] = 0;
					GlobalData.weekday[4] = 0;
					GlobalData.weekday[5] = 0;
					GlobalData.weekday[6] = 0;
				}						
			}
		});
	
		// Unchecking Monday while select all is on first writes 1, then clears select all. Its
		// listener sets every slot to 0, and the other six boxes are then checked again, each
		// writing its own value. The net result is that only Monday is cleared.
		monday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				if (isChecked||all_Select.isChecked())					
				{	
					GlobalData.weekday[1] = 1;
				} 
				else if(!isChecked)
				{
					GlobalData.weekday[1] = 0;
				}
				if(all_Select.isChecked() && !isChecked) 
				{
					all_Select.setChecked(false);	
					tuesday.setChecked(true);
					wednesday.setChecked(true);
					thursday.setChecked(true);
					friday.setChecked(true);
					saturday.setChecked(true);
					sunday.setChecked(true);
				}	
			}
		});
		// Follows the same pattern as Monday, for slot 2 with value 2. Unchecking Tuesday under
		// select all leaves the other six days set.
		tuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				if (isChecked||all_Select.isChecked()) 
				{
					GlobalData.weekday[2] = 2;
				} 
				else if(!isChecked)
				{
					GlobalData.weekday[2] = 0;
				}
				if(all_Select.isChecked() && !isChecked) 
				{
					all_Select.setChecked(false);	
					monday.setChecked(true);
					wednesday.setChecked(true);
					thursday.setChecked(true);
					friday.setChecked(true);
					saturday.setChecked(true);
					sunday.setChecked(true);
				}	
			}
		});
		// Follows the same pattern as Monday, for slot 3 with value 3.
		wednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				if (isChecked||all_Select.isChecked()) 
				{
					GlobalData.weekday[3] = 3;
				} 
				else if(!isChecked)
				{
					GlobalData.weekday[3] = 0;
				}
				if(all_Select.isChecked() && !isChecked) 
				{
					all_Select.setChecked(false);
					monday.setChecked(true);
					tuesday.setChecked(true);
					thursday.setChecked(true);
					friday.setChecked(true);
					saturday.setChecked(true);
					sunday.setChecked(true);
				}
			}
		});
		// Follows the same pattern as Monday, for slot 4 with value 4.
		thursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				if (isChecked||all_Select.isChecked()) 
				{
					GlobalData.weekday[4] = 4;
				} 
				else if(!isChecked)
				{
					GlobalData.weekday[4] = 0;
				}
				if(all_Select.isChecked() && !isChecked) 
				{
					all_Select.setChecked(false);
					monday.setChecked(true);
					tuesday.setChecked(true);
					wednesday.setChecked(true);
					friday.setChecked(true);
					saturday.setChecked(true);
					sunday.setChecked(true);
				}		
			}
		});

		// Follows the same pattern as Monday, for slot 5 with value 5.
		friday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked||all_Select.isChecked()) 
				{
					GlobalData.weekday[5] = 5;
				} 
				else if(!isChecked)
				{
					GlobalData.weekday[5] = 0;
				}
				if(all_Select.isChecked() && !isChecked) 
				{
					all_Select.setChecked(false);
					
					monday.setChecked(true);
					tuesday.setChecked(true);
					wednesday.setChecked(true);
					thursday.setChecked(true);
					saturday.setChecked(true);
					sunday.setChecked(true);
				}						
			}
		});
	
		// Follows the same pattern as Monday, for slot 6 with value 6.
		saturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				if (isChecked||all_Select.isChecked()) 
				{
					GlobalData.weekday[6] = 6;
				} 
				else if(!isChecked)
				{
					GlobalData.weekday[6] = 0;
				}
				if(all_Select.isChecked() && !isChecked) 
				{
					all_Select.setChecked(false);
					monday.setChecked(true);
					tuesday.setChecked(true);
					wednesday.setChecked(true);
					thursday.setChecked(true);
					friday.setChecked(true);
					sunday.setChecked(true);
				}								
			}
		});
		// Follows the same pattern as Monday, but Sunday uses slot 0 with value 7.
		sunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked||all_Select.isChecked()) 
				{
					GlobalData.weekday[0] = 7;
				} 
				else if(!isChecked)
				{
					GlobalData.weekday[0] = 0;
				}
				if(all_Select.isChecked() && !isChecked) 
				{
					all_Select.setChecked(false);
					monday.setChecked(true);
					tuesday.setChecked(true);
					wednesday.setChecked(true);
					thursday.setChecked(true);
					friday.setChecked(true);
					saturday.setChecked(true);
				}							
			}
		});	
	}

	/**
	 * Walks the view tree depth-first in child order and returns the first DatePicker found. It
	 * returns null for a null group or a tree without one, which is why callers check the result
	 * first.
	 */
	private DatePicker findDatePicker(ViewGroup group) 
	{  
	    if (group != null) 
	    {  
	        for (int i = 0, j = group.getChildCount(); i < j; i++) 
	        {  
	            View child = group.getChildAt(i);  
	            if (child instanceof DatePicker) 
	            {  
	                return (DatePicker) child;  
	            }  
	            else if (child instanceof ViewGroup) 
	            {  
	                DatePicker result = findDatePicker((ViewGroup) child);  
	                if (result != null)  
	                    return result;  
	            }  
	        }  
	    }  
	    return null;  
	} 
	/**
	 * Returns true when the start date is on or before the end date, comparing year, then month,
	 * then day. Any part containing "fd" or "163" counts as 0. For example, (2015,2,5) against
	 * (2015,2,4) gives false, while marker years on both sides fall through to the month
	 * comparison.
	 */
	static private boolean compareDate(String SY,String SM,String SD,
			String EY,String EM,String ED) 
	{
		int sy,sm,sd,ey,em,ed;
		boolean result=true;
		if(SY.contains("fd")||SY.contains("163"))
		{
			sy = 0;
		}
		else
		{
			sy = Integer.parseInt(SY);
		}
		if(SM.contains("fd")||SM.contains("163"))
		{
			sm =0;
		}
		else
		{
			sm = Integer.parseInt(SM);
		}
		if(SD.contains("fd")||SD.contains("163"))
		{
			sd =0;
		}
		else
		{
			sd = Integer.parseInt(SD);
		}
		if(EY.contains("fd")||EY.contains("163"))
		{
			ey = 0;
		}
		else
		{
			ey = Integer.parseInt(EY);
		}
		if(EM.contains("fd")||EM.contains("163"))
		{
			em =0;
		}
		else
		{
			em = Integer.parseInt(EM);
		}
		if(ED.contains("fd")||ED.contains("163"))
		{
			ed =0;
		}
		else
		{
			ed = Integer.parseInt(ED);
		}		
		if(sy!=ey)
		{
			result = sy<ey;
		}
		else if(sm!=em)
		{
			result = sm<em;
		}
		else
		{
			result = sd<=ed;
		}
		return result;	
	}
	/**
	 * Returns true when h1:m1 is on or before h2:m2, so equal times count as ordered. For example,
	 * 9:30 against 9:30 gives true and 9:31 against 9:30 gives false.
	 */
	private boolean compareTime(int h1, int m1, int h2, int m2) 
	{
		boolean result = false;
		if (h1 < h2 || (h1 == h2 && m1 <= m2)) 
		{
			result = true;
		}
		return result;		
	}	
}
