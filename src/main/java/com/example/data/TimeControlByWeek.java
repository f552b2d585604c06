/*
 * Weekly timer that adds an activation code and a seven-slot weekday array to TimeControl and
 * keeps its own timer number. The copy constructor builds new strings, a new array and a new list,
 * so editing the copy leaves the source unchanged.
 */
package com.example.data;

import java.util.ArrayList;
import java.util.Arrays;

public class TimeControlByWeek extends TimeControl {

	private int Num=0;//定时器序号
	private int isActivate=253;//定时器打开时的状态标识
    private int[] weekList=new int[7];//定时器执行的星期
    
    public TimeControlByWeek(){
    	modeList = new ArrayList<String>();
    }
    public TimeControlByWeek(TimeControlByWeek data){
    	Num=data.Num;
		isActivate=data.isActivate;
		setData(data.isData());
		startHour=new String(data.startHour);
		startMinute=new String(data.startMinute);
		endHour=new String(data.endHour);
		endMinute=new String(data.endMinute);
		// The copy always has seven slots: a source longer than seven throws
		// ArrayIndexOutOfBoundsException, and a shorter or null one leaves trailing zeros.
		int[] t =new int[7];
		if(data.weekList!=null){
			for(int i=0;i<data.weekList.length;i++){
				t[i]=data.weekList[i];
			}
		}
		weekList=t;
		ArrayList<String> temp=new ArrayList<String>();
		if(data.modeList!=null){
			for(String s:data.modeList){
				temp.add(s);
			}
		}
		modeList=temp;
    }
    
    /**
     * Marks every weekday slot with 253, the same value isActivate starts with.
     */
    public void setweeklistnull(){
    	for(int i=0;i<weekList.length;i++){
			weekList[i]=253;
		}
    }
    
    public int[] getWeekList() {
		return weekList;
	}

	public void setWeekList(int[] weekList) {
		this.weekList = weekList;
	}

	public int isActivate() {
		return isActivate;
	}

	public void setActivate(int isActivate) {
		this.isActivate = isActivate;
	}

	@Override
	public String toString() {
		return "TimeControlByWeek [listnum=" + Num + ", isActivate="
				+ isActivate + ", startHour=" + startHour
				+ ", startMinute=" + startMinute + ", endHour=" + endHour
				+ ", endMinute=" + endMinute + ", modeList=" + modeList + ", weekList="+Arrays.toString(weekList)+"]";
	}
	/**
	 * Reads this class's Num, so calls made through a TimeControl reference also return Num.
	 */
	@Override
	public int getNum() {
		return Num;
	}
	@Override
	public void setNum(int num) {
		Num = num;
	}
	
}
