/*
 * Holds a progress count and message, reporting each new count to an optional listener as a
 * percentage of maxProgress.
 */
package com.utils;

public class YProgress {

	/**
	 * 进度及对应的信息
	 */
	OnProgressChange onProgressChange = null;
	private int mProgress = 0;

	private int maxProgress;
	private String mMes = "";

	public YProgress() {
		super();
	}

	public YProgress(OnProgressChange onProgressChange) {
		super();
		this.onProgressChange = onProgressChange;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setOnProgressChange(OnProgressChange onProgressChange) {
		this.onProgressChange = onProgressChange;
	}

	public String getMes() {
		return mMes;
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int v) {
		mProgress = v;
		if (onProgressChange != null) {

			// With maxProgress 40 and v 10, 0.25 times 100 sends 25; maxProgress left at 0 gives
			// Infinity or NaN, cast to Integer.MAX_VALUE or 0.
			onProgressChange
					.onProgressChange((int) ((((float) mProgress / maxProgress)) * 100));
		}
	}

	public void setMes(String v) {
		mMes = v;
	}

	public void setMesAndProgress(String mMes, int progress) {
		// The message is set first, so a listener reading getMes() sees the new text.
		this.mMes = mMes;
		setProgress(progress);
	}

	// 定义操作progress的接口
	public interface OnProgressChange {

		void onProgressChange(int progress);
	};
}
