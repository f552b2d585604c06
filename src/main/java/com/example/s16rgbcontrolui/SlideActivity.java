/*
 * Hosts the two editing pages side by side in one horizontal scroll view, each running as a local
 * activity of this group. Both the effect picker and the date page work on the shared GlobalData
 * timers, and nothing is saved while the user edits. Only when the activity is finishing does
 * onPause put the edited timer back into GlobalData.ListTime at the row the list recorded in the
 * application object, and send it to the controller when a link exists.
 */
package com.example.s16rgbcontrolui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.example.data.GlobalData;
import com.example.data.TimeControlByData;
import com.example.data.TimeControlByWeek;

/**
 * 定时器编辑：效果选择页和日期设置页并排，左右滑动切换；离开时保存并发送定时器
 */
public class SlideActivity extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The effect picker first, then the date page, as the pages lie from left to right.
		Intent animation = new Intent(this, AnimationActivity.class);
		// The extra tells AnimationActivity that it runs inside the editor; EditorTest starts it
		// the same way.
		animation.putExtra("SlideTOAnim", true);
		View animationView = getLocalActivityManager().startActivity("Animation", animation).getDecorView();
		View dateView = getLocalActivityManager()
				.startActivity("DateSet", new Intent(this, DateSetActivity.class)).getDecorView();

		// Each page is exactly one screen wide, so a scroll offset of one screen width shows the
		// date page alone.
		int width = getResources().getDisplayMetrics().widthPixels;
		LinearLayout pages = new LinearLayout(this);
		pages.addView(animationView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		pages.addView(dateView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		HorizontalScrollView slide = new HorizontalScrollView(this);
		slide.addView(pages);
		setContentView(slide);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving only when finishing keeps a pause for another app from sending a half-edited
		// timer; EditorTest calls finish() before pausing for this reason.
		if (isFinishing()) {
			saveTimeControl();
		}
	}

	/**
	 * 把编辑好的定时器放回列表中原来的位置并发送给控制器
	 */
	private void saveTimeControl() {
		// The row index comes from the application object; the list screen must have stored it
		// before starting the editor.
		int position = ((MyApplication) getApplication()).getClickPosition();
		// An activation value of 1 picks the week branch; choosing dates on the date page sets it
		// to 0, as EditorTest checks.
		if (GlobalData.timeControlByWeek.isActivate() == 1) {
			TimeControlByWeek week = GlobalData.timeControlByWeek;
			week.FillMode();
			week.setWeekList(GlobalData.weekday);
			week.setData(false);
			// The edited timer replaces the entry at the same position, so the list keeps its
			// order.
			GlobalData.ListTime.set(position, week);
			// numMap records, by timer number, whether that number is a date timer (true) or a
			// week timer (false).
			GlobalData.numMap.put(week.getNum(), false);
			// Without a link or rules object the timer is still saved in the list, but nothing is
			// sent.
			if (GlobalData.rgbCommunication != null && GlobalData.rgbCommunication.getRgbRules() != null) {
				GlobalData.rgbCommunication.getRgbRules().timeControlByWeek(week);
			}
		} else {
			TimeControlByData data = GlobalData.timeControlByData;
			data.FillMode();
			data.setData(true);
			GlobalData.ListTime.set(position, data);
			GlobalData.numMap.put(data.getNum(), true);
			if (GlobalData.rgbCommunication != null && GlobalData.rgbCommunication.getRgbRules() != null) {
				GlobalData.rgbCommunication.getRgbRules().timeControlByData(data);
			}
		}
	}
}
