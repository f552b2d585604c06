/*
 * Checks the display strings that MyApplication builds for the timer list, and the static tables
 * that a FestivalTable constructor fills. It also checks LunarCalendar.transform. Each setter
 * builds a string that the matching getter returns.
 */
package com.example.s16rgbcontrolui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.utils.Day;
import com.utils.FestivalTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import Evreto.LunarCalendar;

/** The strings that the timer list shows, the festival table and the lunar conversion. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Test
	public void timesArePaddedToTwoDigits() {
		// Both the int and the String overloads pad hour and minute to two digits, and an em dash
		// joins start and end.
		app.setTimeString(9, 5, 17, 30);
		assertEquals("09:05—17:30", app.getTimeString());
		app.setTimeString("0", "7", "23", "59");
		assertEquals("00:07—23:59", app.getTimeString());
	}

	@Test
	public void datesHideTheYearOrMonthThatRepeats() {
		app.setDateString("2026", "5", "1", "2026", "5", "3", false, false, 0);
		assertEquals("  2026/5/1 ~ 2026/5/3", app.getDateString());
		// A year of "fd" drops both years, and with the first flag the prefix becomes "Every
		// year". With month "fd" and the second flag as well, only the days follow "Every month".
		app.setDateString("fd", "5", "1", "fd", "5", "3", true, false, 0);
		assertEquals("Every year  5/1 ~ 5/3", app.getDateString());
		app.setDateString("fd", "fd", "1", "fd", "fd", "3", true, true, 0);
		assertEquals("Every month  1 ~ 3", app.getDateString());
	}

	@Test
	public void weekdaysNameEveryDayWeekdaysWeekendOrEachDay() {
		// The flags after the first stand for Monday to Sunday. Flags 1-5 alone give "Weekdays"
		// and 6-7 alone give "Weekend". Any other mix lists the days, each followed by a space.
		app.setWeekDayString(true, true, true, true, true, true, true, true);
		assertEquals("Every day", app.getWeekDayString());
		app.setWeekDayString(false, true, true, true, true, true, false, false);
		assertEquals("Weekdays", app.getWeekDayString());
		app.setWeekDayString(false, false, false, false, false, false, true, true);
		assertEquals("Weekend", app.getWeekDayString());
		app.setWeekDayString(false, true, false, true, false, false, false, true);
		assertEquals("Mon Wed Sun ", app.getWeekDayString());
	}

	@Test
	public void aFestivalTitleNamesTheFestival() {
		// Festival 0 leaves only the timer number and a trailing space; a festival number adds its
		// name in brackets, 23 giving the Lantern Festival.
		app.setTitleString("3", 0);
		assertEquals("Timer 3 ", app.getTitlestr());
		app.setTitleString("3", 23);
		assertEquals("Timer 3 (  Lantern Festival only  )", app.getTitlestr());
	}

	@Test
	public void theFestivalTableGivesEachNameItsDays() {
		// The constructor fills the static festivalname and festivalDay tables; the instance
		// itself is dropped.
		new FestivalTable(app);
		assertEquals(29, FestivalTable.festivalname.length);
		Day labour = FestivalTable.festivalDay.get(FestivalTable.festivalname[8]);
		// Each Day keeps start and end as month and day strings.
		assertArrayEquals(new String[] { "5", "1", "5", "3" },
				new String[] { labour.getStartmonth(), labour.getStartday(), labour.getEndmonth(), labour.getEndday() });
		Day newYearsEve = FestivalTable.festivalDay.get(FestivalTable.festivalname[28]);
		assertEquals("12", newYearsEve.getStartmonth());
		assertEquals("30", newYearsEve.getStartday());
	}

	@Test
	public void lunarFestivalsConvertToTheirGregorianDays() {
		// transform takes a year plus a lunar month and day and returns the Gregorian year, month
		// and day. It is checked for the first day of the first lunar month and the fifteenth of
		// the eighth, in three years.
		assertArrayEquals(new int[] { 2024, 2, 10 }, LunarCalendar.transform(2024, 1, 1));
		assertArrayEquals(new int[] { 2025, 1, 29 }, LunarCalendar.transform(2025, 1, 1));
		assertArrayEquals(new int[] { 2026, 2, 17 }, LunarCalendar.transform(2026, 1, 1));
		assertArrayEquals(new int[] { 2024, 9, 17 }, LunarCalendar.transform(2024, 8, 15));
		assertArrayEquals(new int[] { 2025, 10, 6 }, LunarCalendar.transform(2025, 8, 15));
		assertArrayEquals(new int[] { 2026, 9, 25 }, LunarCalendar.transform(2026, 8, 15));
	}
}
