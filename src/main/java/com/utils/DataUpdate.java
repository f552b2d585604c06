/*
 * Covers the screen with a semi-transparent overlay for about two seconds. onPreExecute adds the
 * view through the window manager on the UI thread, doInBackground only waits, and onPostExecute
 * removes that same view through the stored references.
 */
package com.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.example.s16rgbcontrolui.R;

public class DataUpdate extends AsyncTask<Void, Integer, Void> {
	/** 传递的值 **/
	private Integer values = 0;
	private Context mContext;
	private View view;
	private WindowManager windowManager;

	public DataUpdate(Context Context) {
		mContext = Context;
	}

	/** 后台方法 */
	@Override
	protected Void doInBackground(Void... params) {

		while (true) {
			// The counter starts at 0 and rises by one per 500 ms sleep, so the loop exits after
			// four sleeps, about two seconds.
			if (values > 3) {
				break;
			}
			try {
				Thread.sleep(500);
				values += 1;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/** 进度条之前的方法 */
	@Override
	protected void onPreExecute() {
		view = LayoutInflater.from(mContext).inflate(R.layout.dataupdate, null);
		// 添加到窗口
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		windowParams.height = WindowManager.LayoutParams.FILL_PARENT;
		windowParams.width = WindowManager.LayoutParams.FILL_PARENT;
		windowParams.alpha = 0.7f;
		windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(view, windowParams);
	}

	/** 进度条执行完后的方法，即在界面上处理结果的方法 */
	@Override
	protected void onPostExecute(Void result) {
		windowManager.removeView(view);
	}

	/** 更新进度的方法 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

	}
}
