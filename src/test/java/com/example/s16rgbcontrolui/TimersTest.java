/*
 * Checks TimeListActivity against ControllerStandIn's timer slots. prepare() puts two timer
 * records into those slots through store(), so the list shows what the controller reports. The
 * tests add timers, delete them and switch timer control, then wait with until() for a slot or the
 * control type to change. Rows are read through the list adapter.
 */
package com.example.s16rgbcontrolui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.data.GlobalData;
import com.example.data.SendData;
import com.example.data.TimeControlByData;
import com.example.data.TimeControlByWeek;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.ControllerStandIn;

/** The timer list: what the controller reported, adding, deleting and timer control. */
public class TimersTest extends Connected {

	@Override
	protected void prepare() {
		store(controller);
	}

	/**
	 * A week timer, 0, on weekdays 08:30-22:00 with two effects, and a date timer, 1, every year
	 * on Mid-Autumn, 9/25-9/28 18:00-23:00.
	 */
	static void store(ControllerStandIn controller) {
		GlobalData.hostIP = "127.0.0.1";
		TimeControlByWeek week = new TimeControlByWeek();
		week.setNum(0);
		week.setActivate(1);
		// Entries 1-5 set and the first and last clear, shown as "Weekdays".
		week.setWeekList(new int[] { 0, 1, 2, 3, 4, 5, 0 });
		week.setStartHour("8");
		week.setStartMinute("30");
		week.setEndHour("22");
		week.setEndMinute("0");
		week.AddMode(String.valueOf(3 + ControllerStandIn.SOUND_TOTAL));
		week.AddMode(String.valueOf(4 + ControllerStandIn.SOUND_TOTAL));
		week.FillMode();
		// Slots take the records, not whole frames; see record().
		controller.timers[0] = record(new SendData().timeContronTwo(2, 210, true, week));
		controller.timers[1] = record(new SendData().timeControlOne(2, 209, true, midAutumn()));
	}

	/** The date timer 1 of store(). */
	static TimeControlByData midAutumn() {
		TimeControlByData date = new TimeControlByData();
		date.setNum(1);
		date.setActivate(true);
		// Festival 25 is shown as Mid-Autumn; with no year set, the list reads "Every year".
		date.setFestNum(25);
		date.setStartMonth("9");
		date.setStartDay("25");
		date.setEndMonth("9");
		date.setEndDay("28");
		date.setStartHour("18");
		date.setStartMinute("0");
		date.setEndHour("23");
		date.setEndMinute("0");
		date.FillMode();
		return date;
	}

	@Test
	public void theListShowsEachTimersTitleTimesAndDaysOrDates() {
		TimeListActivity timers = (TimeListActivity) host.tab("TimeList");
		assertEquals(Arrays.asList("Timer 0 ", "08:30—22:00", "Weekdays"), row(timers, 0));
		assertEquals(Arrays.asList("Timer 1 (  Mid-Autumn Festival only  )", "18:00—23:00", "Every year  9/25 ~ 9/28"),
				row(timers, 1));
	}

	@Test
	public void addSendsAWeekTimerWithTheLowestFreeNumberUpToTen() throws Exception {
		TimeListActivity timers = (TimeListActivity) host.tab("TimeList");
		View add = timers.findViewById(R.id.btn_add);
		add.performClick();
		// The second, immediate click adds nothing: only one timer joins the two stored, giving 3.
		add.performClick();
		assertEquals(3, GlobalData.ListTime.size());
		until(() -> controller.timers[2] != null);
		// The new timer takes the lowest free number, 2, and its record starts with the week
		// command 0xD2.
		assertEquals((byte) 0xD2, controller.timers[2][0]);
		assertEquals(Arrays.asList("Timer2", "00:00-23:59", "Weekdays"), row(timers, 2));
		// Clicks 1.1 s apart are not dropped as too quick; numbers 3 to 9 fill, ten timers in all.
		for (int i = 3; i < 10; i++) {
			Thread.sleep(1100);
			add.performClick();
		}
		assertEquals(10, GlobalData.ListTime.size());
		Thread.sleep(1100);
		// An eleventh is refused with a toast and the list stays at ten.
		add.performClick();
		assertEquals(timers.getString(R.string.nomorethanten), ShadowToast.getTextOfLatestToast());
		assertEquals(10, GlobalData.ListTime.size());
		until(() -> controller.timers[9] != null);
	}

	@Test
	public void deletingOneSendsItEmptyAndSeveralGoInOneFrame() {
		TimeListActivity timers = (TimeListActivity) host.tab("TimeList");
		ListView list = (ListView) timers.findViewById(R.id.lv_time_list);
		// A long click shows the add/delete bar.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(View.VISIBLE, timers.findViewById(R.id.rl_add_del).getVisibility());

		list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox).performClick();
		// Selecting all twice after checking row 0 leaves nothing selected, so this delete removes
		// nothing.
		timers.findViewById(R.id.btn_allselect).performClick();
		timers.findViewById(R.id.btn_allselect).performClick();
		timers.findViewById(R.id.btn_del).performClick();
		assertEquals(2, GlobalData.ListTime.size());

		list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox).performClick();
		// A single timer is deleted with no dialog; its slot empties and only number 1 is left.
		timers.findViewById(R.id.btn_del).performClick();
		until(() -> controller.timers[0] == null);
		assertEquals(1, GlobalData.ListTime.size());
		assertEquals(Arrays.asList("1"), GlobalData.num);

		// The added timer takes the freed number 0.
		timers.findViewById(R.id.btn_add).performClick();
		until(() -> controller.timers[0] != null);
		timers.findViewById(R.id.btn_allselect).performClick();
		// Deleting all asks first with the ensuredel dialog; confirming empties both slots, the
		// lists and the numbers, and hides the bar.
		timers.findViewById(R.id.btn_del).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(timers.getString(R.string.ensuredel), shadowTitle(dialog));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> controller.timers[0] == null && controller.timers[1] == null);
		assertTrue(GlobalData.ListTime.isEmpty() && GlobalData.numMap.isEmpty());
		assertEquals(View.INVISIBLE, timers.findViewById(R.id.rl_add_del).getVisibility());
	}

	@Test
	public void timerControlOverWifiDisablesTheListAndTheLampSwitch() {
		SystemSetActivity settings = (SystemSetActivity) host.tab("SystemSet");
		TimeListActivity timers = (TimeListActivity) host.tab("TimeList");
		int before = GlobalData.playMode;
		// Timer control over Wi-Fi sends type 2 and disables the list and lamp on; switching back
		// sends 0 and the play mode held before.
		timers.findViewById(R.id.toggle_timecontrol).performClick();
		until(() -> controller.contType == 2);
		assertFalse(timers.findViewById(R.id.lv_time_list).isEnabled());
		assertFalse(settings.findViewById(R.id.rb_lampon).isEnabled());

		timers.findViewById(R.id.toggle_timecontrol).performClick();
		until(() -> controller.contType == 0 && controller.playMode == before);
		assertTrue(settings.findViewById(R.id.rb_lampon).isEnabled());
	}

	@Test
	public void timerControlFromTheSdCardShowsItRunning() {
		TimeListActivity timers = (TimeListActivity) host.tab("TimeList");
		// With the SD card chosen first, timer control goes out as type 1 and the SD card's
		// animation runs.
		timers.findViewById(R.id.btn_sdcard).performClick();
		timers.findViewById(R.id.toggle_timecontrol).performClick();
		until(() -> controller.contType == 1);
		assertEquals(timers.getString(R.string.SDcardrunning), ((TextView) timers.findViewById(R.id.tv_sdcard)).getText());
		assertTrue(((android.graphics.drawable.AnimationDrawable) timers.findViewById(R.id.iv_sdcard).getBackground())
				.isRunning());
	}

	private static java.util.List<String> row(TimeListActivity timers, int position) {
		ListView list = (ListView) timers.findViewById(R.id.lv_time_list);
		// A fresh row view from the adapter gives the title, time and days-or-dates texts.
		View row = list.getAdapter().getView(position, null, list);
		return Arrays.asList(text(row, R.id.tv_list_item_title), text(row, R.id.tv_time), text(row, R.id.tv_select_timestyle));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String shadowTitle(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog).getTitle().toString();
	}

	/** The 33-byte record of a timer frame, as the controller stores it. */
	private static byte[] record(byte[] frame) {
		// A timer frame is 48 bytes: 12 header, a 34-byte payload and 2 checksum bytes. The
		// payload is type byte 12, then 33 bytes from the command at 13. So bytes 13-45 are the
		// record, starting with 0xD1 or 0xD2.
		byte[] record = new byte[33];
		System.arraycopy(frame, 13, record, 0, 33);
		return record;
	}
}
