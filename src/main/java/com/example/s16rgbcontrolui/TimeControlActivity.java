/*
 * Shows two tabs, Animation and Character, each hosting an embedded activity through the
 * ActivityGroup's local activity manager. itemsetting inflates a tab indicator into the view
 * field, which initActivity then reads, so it must run just before each setIndicator.
 */
package com.example.s16rgbcontrolui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class TimeControlActivity extends ActivityGroup {

	private TabHost tabHost;
	/**
	 * Static and reassigned per tab, so it ends up pointing at the last tab's dot.
	 */
	private static ImageView viewredpoint;
	private TextView viewtext;
	private ImageView viewimg;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timecontrol);

		initActivity();
	}

	/**
	 * 产生两个标签
	 */
	private void initActivity() {
		// 新建一个Tabhost对象
		tabHost = (TabHost) findViewById(R.id.edit_one_tab_tabhost);
		// Passing the local activity manager lets tabs take an Intent as content.
		tabHost.setup(this.getLocalActivityManager());

		// 动画效果
		itemsetting(getResources().getString(R.string.animation), 0, false);
		// 创建第一个页面，并把页面添加到tabhost中
		TabHost.TabSpec ts1 = tabHost.newTabSpec("Animation");
		ts1.setIndicator(view);
		ts1.setContent(new Intent(this, AnimationActivity.class));
		tabHost.addTab(ts1);

		// 字符展示
		itemsetting(getResources().getString(R.string.text), 0, false);
		TabHost.TabSpec ts2 = tabHost.newTabSpec("Character");
		ts2.setIndicator(view);
		ts2.setContent(new Intent(this, CharacterActivity.class));
		tabHost.addTab(ts2);

	}

	/*
	 * 动态配置一个页面
	 */
	private void itemsetting(String text, int imgid, boolean isMess) {
		// 装载布局
		view = LayoutInflater.from(this).inflate(R.layout.item, null);
		viewtext = (TextView) view.findViewById(R.id.itemtext);
		viewredpoint = (ImageView) view.findViewById(R.id.redpoint);
		viewtext.setText(text);
		// An image is set only for a nonzero id; both tabs pass 0.
		if (imgid != 0) {
			viewimg = (ImageView) view.findViewById(R.id.itemimg);
			viewimg.setImageResource(imgid);
		}

		// The red dot shows only when isMess is true; both tabs pass false.
		if (isMess) {
			viewredpoint.setVisibility(View.VISIBLE);
		} else {
			viewredpoint.setVisibility(View.INVISIBLE);
		}
	}
}
