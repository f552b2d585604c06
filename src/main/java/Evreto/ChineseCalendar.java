/*
 * Fills an ICU Chinese calendar field by field from a lunar date and reads the same instant back
 * through java.util.Calendar to get the Gregorian year, month and day.
 */
package Evreto;

/**
 * Lunar to Gregorian dates through Android's own Chinese calendar.
 */
public class ChineseCalendar {

	/**
	 * Lunar year, month from 1 and day counted from 0, to {year, month from 1, day}.
	 */
	public static int[] sCalendarLundarToSolar(int year, int month, int day) {
		android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
		// clear() unsets every field, so the hour and minute fall back to their defaults instead
		// of keeping the current time's values.
		lunar.clear();
		lunar.set(android.icu.util.ChineseCalendar.EXTENDED_YEAR, year + 2637);
		lunar.set(android.icu.util.ChineseCalendar.MONTH, month - 1);
		// Only the ordinary month can be reached this way; a leap month with the same number is
		// never selected.
		lunar.set(android.icu.util.ChineseCalendar.IS_LEAP_MONTH, 0);
		lunar.set(android.icu.util.ChineseCalendar.DAY_OF_MONTH, day + 1);
		java.util.Calendar solar = java.util.Calendar.getInstance();
		solar.setTimeInMillis(lunar.getTimeInMillis());
		return new int[] { solar.get(java.util.Calendar.YEAR), solar.get(java.util.Calendar.MONTH) + 1,
				solar.get(java.util.Calendar.DAY_OF_MONTH) };
	}
}
