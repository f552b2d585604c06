/*
 * Plain holder for a mode string, a play type and a count, with no validation; Mode starts null
 * and the ints start at 0.
 */
package com.example.data;

public class PlayTypeData {

    private String Mode;
    private int playtype;
    private int num;
	
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getMode() {
		return Mode;
	}
	public void setMode(String mode) {
		Mode = mode;
	}
	public int getPlaytype() {
		return playtype;
	}
	public void setPlaytype(int playtype) {
		this.playtype = playtype;
	}
    
}
