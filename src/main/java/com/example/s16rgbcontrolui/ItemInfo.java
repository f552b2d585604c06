/*
 * Pairs any dragged object with the ImageView shown as its drag icon.
 */
package com.example.s16rgbcontrolui;

import android.widget.ImageView;

public class ItemInfo {

	public Object obj;

	// 当前的拖拽的icon
	public ImageView dragImgView;
}
