/*
 * Pushes settings through GlobalData.rgbCommunication's rules object: one button sends a typed DMX
 * address, and the other sends the phone's current date and time. onCreate inflates the layout
 * before findcontrol looks up the views, and listen needs those views, so the three calls run in
 * that order. When no communication object exists, either button shows one warning toast and
 * cancels any earlier one held in the shared toast field.
 */
package com.example.s16rgbcontrolui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.data.GlobalData;

import java.util.Calendar;

public class AdvancedSystemSetActivity extends Activity {

	private Button updatetime;
	private Button updatedmx;
	private EditText dmxaddress;
	/**
	 * Holds the last connection warning so a later tap can cancel it first; the DMX error toast
	 * does not use this field.
	 */
	private Toast toast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.advancedsystemset);
		
		findcontrol();
		listen();
	}
	private void findcontrol(){
		updatetime=(Button)findViewById(R.id.btn_updatetime);
		updatedmx=(Button)findViewById(R.id.btn_updatedmx);
		dmxaddress=(EditText)findViewById(R.id.dmxaddress);
	}
	private void listen(){
		updatedmx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With no communication object a warning toast is shown; with one but no rules
				// object, the click does nothing.
				if(GlobalData.rgbCommunication!=null){
					if (GlobalData.rgbCommunication.getRgbRules() != null) {
						// Empty or non-numeric text is refused with a toast.
						try {
							GlobalData.rgbCommunication.getRgbRules().setDMX(
									Integer.parseInt(dmxaddress.getText().toString()));
						} catch (NumberFormatException e) {
							Toast.makeText(AdvancedSystemSetActivity.this,
									getString(R.string.errordmx), Toast.LENGTH_SHORT).show();
						}
		}
				}
				
				else{
					// Cancelling the previous warning stops repeated taps from queueing toasts one
					// after another.
					if(toast!=null){
						toast.cancel();
						toast = null;
					}
					toast = Toast.makeText(AdvancedSystemSetActivity.this,
							getString(R.string.rgbcommunication),
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
	
		updatetime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Calendar c = Calendar.getInstance();
				// DAY_OF_WEEK still runs from Sunday as 1 to Saturday as 7; the first day of week
				// affects only week-counting fields.
				c.setFirstDayOfWeek(Calendar.MONDAY);
				int year = c.get(Calendar.YEAR); 
				// Calendar.MONTH is zero-based, so January reads 0 and is sent as 1.
				int month = c.get(Calendar.MONTH) + 1;
				int day = c.get(Calendar.DAY_OF_MONTH); 
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				// Gives Monday as 1 through Sunday as 7: Monday's 2 becomes 1, and Sunday's 1
				// becomes 0, which is then mapped to 7.
				int week = c.get(Calendar.DAY_OF_WEEK)-1;
				if(week==0)
				{
					week=7;
				}
				System.out.println(week);
				// dataTime is filled as decimal strings before the connection check, so it holds
				// the new time even when nothing is sent.
				GlobalData.dataTime.setYear(year+"");
				GlobalData.dataTime.setMonth(month+"");
				GlobalData.dataTime.setDay(day+"");
				GlobalData.dataTime.setHour(hour+"");
				GlobalData.dataTime.setMinute(minute+"");
				GlobalData.dataTime.setWeek(week+"");
				if(GlobalData.rgbCommunication!=null){
					if (GlobalData.rgbCommunication.getRgbRules() != null) {
						GlobalData.rgbCommunication.getRgbRules().setTime();
		}
				}
				
				else{
					if(toast!=null){
						toast.cancel();
						toast = null;
					}
					toast = Toast.makeText(AdvancedSystemSetActivity.this,
							getString(R.string.rgbcommunication),
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
	}
}
