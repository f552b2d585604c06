package com.example.s16rgbcontrolui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.data.GlobalData;
import com.example.data.TimeControlByData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import Evreto.LunarCalendar;
import stubs.ControllerStandIn;

/** The timer editor, SlideActivity, opened by tapping a timer in the list. */
public class EditorTest extends Connected {

	private ActivityController<SlideActivity> slide;
	private DateSetActivity date;
	private AnimationActivity effects;

	@Override
	protected void prepare() {
		TimersTest.store(controller);
	}

	/**
	 * The tap starts SlideActivity only as an intent; getNextStartedActivity takes that intent,
	 * and setup() runs create, start and resume on it.
	 */
	private void open(int row) {
		TimeListActivity timers = (TimeListActivity) host.tab("TimeList");
		((ListView) timers.findViewById(R.id.lv_time_list)).performItemClick(null, row, 0);
		slide = Robolectric.buildActivity(SlideActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		// The page tags "DateSet" and "Animation" are the ones SlideActivity starts its pages
		// under.
		date = (DateSetActivity) slide.get().getLocalActivityManager().getActivity("DateSet");
		effects = (AnimationActivity) slide.get().getLocalActivityManager().getActivity("Animation");
	}

	/** Leaves the editor as the back key does, and comes back to the list. */
	private void leave() {
		// finish() comes before pause so that isFinishing() is true in onPause and the timer is
		// saved; the list tab then goes through pause and resume before its rows are read.
		slide.get().finish();
		slide.pause().stop().destroy();
		host.tabs.get("TimeList").pause().resume();
	}

	@Test
	public void aWeekTimersDaysTimesAndEffectsAreSavedAndSent() {
		open(0);
		// The stored week timer has Monday on and Sunday off, and effect rows 2 and 3 checked.
		assertTrue(checked(R.id.cb_monday) && !checked(R.id.cb_sunday));
		assertTrue(effectChecked(2) && effectChecked(3) && !effectChecked(5));

		date.findViewById(R.id.cb_check_all).performClick();
		// Check-all fills the weekday array with Sunday first as 7, then 1 to 6.
		assertArrayEquals(new int[] { 7, 1, 2, 3, 4, 5, 6 }, GlobalData.weekday);
		pickTime(R.id.imgbtn_weekday_starttimeset, 9, 15);
		// An end time of 7:00, earlier than the 9:15 start, is shown as 9:15.
		pickTime(R.id.imgbtn_weekday_endtimeset, 7, 0);
		assertEquals("9:15", text(R.id.et_show_weekdayendtime));
		pickEffect(5);
		leave();

		until(() -> controller.timers[0] != null && controller.timers[0][11] == 0x09 && controller.timers[0][4] == 7);
		assertArrayEquals(new byte[] { 0x09, 0x15, 0x09, 0x15 }, java.util.Arrays.copyOfRange(controller.timers[0], 11, 15));
		// Row 5 gives 5 + 1 + SOUND_TOTAL, the same row-to-mode rule that EffectsTest checks with
		// row 2.
		assertEquals(6 + ControllerStandIn.SOUND_TOTAL, controller.timers[0][25]);
		ListView list = (ListView) host.tab("TimeList").findViewById(R.id.lv_time_list);
		assertEquals("Every day", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_select_timestyle)).getText());
	}

	@Test
	public void aWeekTimerSwitchedToDatesIsSentAsADateTimer() {
		open(0);
		// The date radio button swaps the weekday boxes for the festival spinner and sets the week
		// activation to 0, so SlideActivity takes its date branch.
		date.findViewById(R.id.rbtn_date).performClick();
		assertTrue(date.findViewById(R.id.spinner_feast) != null && date.findViewById(R.id.cb_monday) == null);
		assertEquals(0, GlobalData.timeControlByWeek.isActivate());
		leave();

		until(() -> controller.timers[0] != null && controller.timers[0][0] == (byte) 0xD1);
		assertTrue(GlobalData.ListTime.get(0).isData());
	}

	@Test
	public void aFestivalSetsItsLunarDatesAndEveryMonthClearsIt() {
		open(1);
		assertTrue(((CompoundButton) date.findViewById(R.id.rbtn_date)).isChecked());
		Spinner festivals = (Spinner) date.findViewById(R.id.spinner_feast);
		// The stored date timer shows spinner position 26.
		assertEquals(26, festivals.getSelectedItemPosition());

		// Position 22 maps to festival 21; the selection listener runs through the looper, hence
		// the wait.
		festivals.setSelection(22);
		Host.idleUntil(() -> GlobalData.timeControlByData.getFestNum() == 21, 2000);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The expected values come from LunarCalendar.transform for the first day of the first
		// lunar month of the current year; index 1 is compared with the end month and index 2 with
		// the start day.
		int[] spring = LunarCalendar.transform(year, 1, 1);
		assertEquals(21, GlobalData.timeControlByData.getFestNum());
		assertEquals(spring[1] + "", GlobalData.timeControlByData.getEndMonth());
		assertEquals(spring[2] + "", GlobalData.timeControlByData.getStartDay());

		// Every month disables the spinner, sets the festival number to -3 and sets the start
		// month back to "fd"; bytes 4 and 6 of the sent timer become 0xFD.
		date.findViewById(R.id.cb_everymonth).performClick();
		assertFalse(festivals.isEnabled());
		assertEquals(-3, GlobalData.timeControlByData.getFestNum());
		assertEquals("fd", GlobalData.timeControlByData.getStartMonth());
		leave();
		until(() -> controller.timers[1] != null && controller.timers[1][4] == (byte) 0xFD && controller.timers[1][6] == (byte) 0xFD);
	}

	@Test
	public void anEndDateBeforeTheStartIsRefused() {
		open(1);
		// With every year on, a start of 10 June and an end of 1 May are picked (the picker months
		// count from 0); the end is refused with a toast and keeps the start's date, "6" and "10".
		date.findViewById(R.id.cb_everyyear).performClick();
		pickDate(R.id.imgbtn_startdate_set, 2030, 5, 10);
		pickDate(R.id.ibtn_enddate_set, 2030, 4, 1);
		assertEquals(date.getString(R.string.dateseterror), ShadowToast.getTextOfLatestToast());
		TimeControlByData timer = GlobalData.timeControlByData;
		assertEquals("6", timer.getEndMonth());
		assertEquals("10", timer.getEndDay());
	}

	@Test
	public void pickingTheSameStartDateAgainLeavesNoStartDelay() {
		open(1);
		// Picking the start date again after an end has been set leaves the start delay at 0.
		pickDate(R.id.imgbtn_startdate_set, 2030, 8, 20);
		pickDate(R.id.ibtn_enddate_set, 2030, 8, 25);
		pickDate(R.id.imgbtn_startdate_set, 2030, 8, 20);
		assertEquals(0, GlobalData.timeControlByData.getDelayDayStart());
	}

	@Test
	public void thePickerKeepsItsEffectsWhenResumedAndACheckMovesWithItsRow() {
		open(0);
		// A fresh AnimationActivity under the same editor stands for the picker being resumed, and
		// it still shows rows 2 and 3 checked.
		Intent picker = new Intent(slide.get(), AnimationActivity.class).putExtra("SlideTOAnim", true);
		effects = (AnimationActivity) Host.child(slide.get(), picker).setup().get();
		assertTrue(effectChecked(2) && effectChecked(3) && !effectChecked(5));

		pickEffect(5);
		((DragListAdapter) ((ListView) effects.findViewById(R.id.animation_draglist)).getAdapter()).exchange(5, 8);
		assertTrue(effectChecked(8) && !effectChecked(5));
	}

	@Test
	public void theEffectPickerTakesAtMostTen() {
		open(0);
		// Eight picks on top of the two stored effects make ten; row 11 is the tenth and is still
		// accepted.
		for (int row = 4; row < 12; row++) {
			pickEffect(row);
		}
		assertTrue(effectChecked(11));
		// An eleventh pick is refused with the nomorethanten toast and its box stays unchecked.
		pickEffect(0);
		assertEquals(effects.getString(R.string.nomorethanten), ShadowToast.getTextOfLatestToast());
		assertFalse(effectChecked(0));
	}

	private void pickTime(int buttonId, int hour, int minute) {
		date.findViewById(buttonId).performClick();
		// The click opens the dialog by way of the looper, so the test waits until it is the
		// latest dialog before using it.
		Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog, 1000);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		// Calling onClick with BUTTON_POSITIVE runs the dialog's listener as an OK tap does;
		// dismiss then closes it.
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}

	private void pickDate(int buttonId, int year, int month, int day) {
		date.findViewById(buttonId).performClick();
		Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 1000);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a month counted from 0, so 5 is June.
		dialog.updateDate(year, month, day);
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}

	private void pickEffect(int row) {
		ListView list = (ListView) effects.findViewById(R.id.animation_draglist);
		// getView with no view to reuse builds a fresh row from the adapter's state, and the click
		// runs the listener that the adapter set on that row's checkbox.
		list.getAdapter().getView(row, null, list).findViewById(R.id.animation_cb_play).performClick();
	}

	private boolean effectChecked(int row) {
		ListView list = (ListView) effects.findViewById(R.id.animation_draglist);
		return ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.animation_cb_play)).isChecked();
	}

	private boolean checked(int id) {
		return ((CompoundButton) date.findViewById(id)).isChecked();
	}

	private String text(int id) {
		return ((TextView) date.findViewById(id)).getText().toString();
	}
}
