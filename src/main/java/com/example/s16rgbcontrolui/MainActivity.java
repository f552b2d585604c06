/*
 * Builds a tab host of four embedded activities and registers its own handler with the application
 * object, so that other screens and connection threads can ask it to switch tabs. The handler is
 * registered before any tab is added, so it is already in place when the first tab's activity
 * starts. The tab tags set here are also the keys that the tests' Host uses to find each tab's
 * activity.
 */
package com.example.s16rgbcontrolui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.data.GlobalData;

/**
 * 启动页：连接、效果、定时和设置四个标签
 */
public class MainActivity extends ActivityGroup {

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The tabs' screens and the connection threads post to this handler.
		GlobalData.app = (MyApplication) getApplication();
		GlobalData.app.setHandler(mHandler);

		tabHost = (TabHost) findViewById(R.id.main_tabhost);
		// TabHost needs setup with the local activity manager before tabs whose content is an
		// Intent can be added; without it addTab throws.
		tabHost.setup(this.getLocalActivityManager());
		addTab("Server", R.string.connect, ServerActivity.class);
		// The tag, the label and the class are chosen separately, so the "TimeControl" tab shows
		// R.string.animation while "TimeList" carries R.string.timecontrol.
		addTab("TimeControl", R.string.animation, TimeControlActivity.class);
		addTab("TimeList", R.string.timecontrol, TimeListActivity.class);
		addTab("SystemSet", R.string.systemset, SystemSetActivity.class);
	}

	private void addTab(String tag, int textId, Class<?> activity) {
		// Each tab gets its own freshly inflated indicator, and its red dot starts hidden.
		View view = LayoutInflater.from(this).inflate(R.layout.item, null);
		((TextView) view.findViewById(R.id.itemtext)).setText(textId);
		((ImageView) view.findViewById(R.id.redpoint)).setVisibility(View.INVISIBLE);
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		spec.setIndicator(view);
		spec.setContent(new Intent(this, activity));
		tabHost.addTab(spec);
	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only code 3 is acted on; it sends the user back to the first tab, and every other
			// code is ignored here.
			switch (msg.what) {
			case 3:// 设置页的返回按钮
				tabHost.setCurrentTab(0);
				break;
			default:
				break;
			}
		}
	};
}
