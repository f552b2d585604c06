/*
 * Runs a caller-supplied job in the background behind a full-screen, semi-transparent overlay
 * showing a title and progress bar. The caller sets the job with setSynMethod before execute, the
 * job reports through SetProgress, and onPostExecute removes the overlay, then runs the optional
 * follow-up.
 */
package com.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.s16rgbcontrolui.R;

public class SynAsyncTask extends AsyncTask<Void, Integer, Void> {

	Context mContext;
	View synStateView;
	WindowManager windowManager;
	ProgressBar SynPB;
	Runnable SynMethod;
	Runnable onPostExecuteRun;
	String SynName;

	/**
	 * onPreExecute copies the name into the overlay once, so setting it after execute has no
	 * visible effect.
	 */
	public void setSynName(String synName) {
		SynName = synName;
	}

	public SynAsyncTask(Context Context) {
		mContext = Context;
	}

	public SynAsyncTask(Context Context, String SynName) {
		mContext = Context;
		this.SynName = SynName;
	}

	public void setSynMethod(Runnable synMethod) {
		SynMethod = synMethod;
	}

	public void setOnPostExecuteRun(Runnable onPostExecuteRun) {
		this.onPostExecuteRun = onPostExecuteRun;
	}

	/**
	 * onPreExecute ---> onProgressUpdate ---> ...onProgressUpdate --->
	 * onPostExecute
	 * @param curProgress
	 */
	public void SetProgress(int curProgress) {
		// Called from inside the job on the background thread; publishProgress delivers the value
		// to onProgressUpdate on the UI thread, read as a percentage since the bar's maximum is
		// 100.
		publishProgress(curProgress);
	}

	/** 进度条之前的方法 */
	@Override
	protected void onPreExecute() {
		synStateView = LayoutInflater.from(mContext).inflate(
				R.layout.syn_state, null);
		TextView statNameTv = (TextView) synStateView.findViewById(
				R.id.statNameTv);
		statNameTv.setText(SynName);
		SynPB = (ProgressBar) synStateView.findViewById(
				R.id.SynPB);
		SynPB.setMax(100);

		// 添加到窗口
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		windowParams.height = WindowManager.LayoutParams.FILL_PARENT;
		windowParams.width = WindowManager.LayoutParams.FILL_PARENT;
		windowParams.alpha = 0.7f;
		windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		windowManager.addView(synStateView, windowParams);
	}

	/** 后台方法 */
	@Override
	protected Void doInBackground(Void... params) {

		// The job must be set before execute, or this throws NullPointerException.
		SynMethod.run();

		return null;
	}

	/** 更新进度的方法，values为SetProgress传入的进度 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		SynPB.setProgress(values[0]);
	}

	/** 进度条执行完后的方法，即在界面上处理结果的方法 */
	@Override
	protected void onPostExecute(Void result) {
		// The overlay goes before the follow-up runs, so the follow-up sees the screen without it.
		windowManager.removeView(synStateView);
		if (onPostExecuteRun != null) {
			onPostExecuteRun.run();
		}
	}
}
