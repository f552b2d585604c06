/*
 * Shifts the day down by one and hands the date to ChineseCalendar; ToStringArray turns three ints
 * into strings.
 */
package Evreto;

public class LunarCalendar {
	
	public static String[] ToStringArray(int[]date){
		// The input array needs at least three elements.
		String[]Date=new String[3];
		for (int i = 0; i <Date.length; i++) {
			Date[i]=date[i]+"";
		}
		return Date;
		
	}
	
	public static int[] transform(int year,int month, int day){
		
		//台灣地區協峥國曆與陰曆的關係
		//陰曆的初一、初二................ 在api內是以0、1.....排
		day=(year>=2012 && month>=1 && day>=1)?//有新舊兩種排法現在管控2012/01/01以後才減一
				(day-1):day;////故javaAPi千萬不可以用在其他更早年分上
		
		return ChineseCalendar.sCalendarLundarToSolar(year, month, day);

	}	

}
