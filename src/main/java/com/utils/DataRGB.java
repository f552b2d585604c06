/*
 * Holds one lighting setting as seven strings: a combined RGB value, red, green and blue values,
 * and one gamma per channel, read and written through plain getters and setters.
 */
package com.utils;

public class DataRGB {

	private String RGB; // RGB值设置
	private String R; // 红
	private String G; // 绿
	private String B; // 蓝
	private String RGamma; // RGamma
	private String GGamma; // GGamma
	private String BGamma; // BGamma

	/**
	 * Arguments follow field order, so swapping two strings compiles but stores a value under the
	 * wrong channel.
	 */
	public DataRGB(String rGB, String r, String g, String b, String rGamma,
			String gGamma, String bGamma) {
		super();
		RGB = rGB;
		R = r;
		G = g;
		B = b;
		RGamma = rGamma;
		GGamma = gGamma;
		BGamma = bGamma;
	}

	/**
	 * Leaves every field null until its setter is called.
	 */
	public DataRGB() {

	}


	public String getRGB() {
		return RGB;
	}

	public void setRGB(String rGB) {
		RGB = rGB;
	}

	public String getR() {
		return R;
	}

	public void setR(String r) {
		R = r;
	}

	public String getG() {
		return G;
	}

	public void setG(String g) {
		G = g;
	}

	public String getB() {
		return B;
	}

	public void setB(String b) {
		B = b;
	}

	public String getRGamma() {
		return RGamma;
	}

	public void setRGamma(String rGamma) {
		RGamma = rGamma;
	}

	public String getGGamma() {
		return GGamma;
	}

	public void setGGamma(String gGamma) {
		GGamma = gGamma;
	}

	public String getBGamma() {
		return BGamma;
	}

	public void setBGamma(String bGamma) {
		BGamma = bGamma;
	}

}
