/*
 * Click listener that carries a row's ViewHolder; its onClick is empty, so subclasses supply the
 * behaviour.
 */
package com.example.s16rgbcontrolui;

import android.view.View;

public class DragListOnClickListener implements View.OnClickListener{
	public DragListAdapter.ViewHolder holder = null;
	// 构造器
	public DragListOnClickListener(DragListAdapter.ViewHolder holder){
		this.holder = holder;
	}
	
	@Override
		public void onClick(View v) {
		}

	

}
