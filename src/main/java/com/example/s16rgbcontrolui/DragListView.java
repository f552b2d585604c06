/*
 * A ListView subclass whose only addition is the public isLock flag, true from construction; the
 * constructor passes the layout attributes straight through.
 */
package com.example.s16rgbcontrolui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The effect list. isLock keeps its rows in place; AnimationActivity always locks it.
 */
public class DragListView extends ListView {

	public boolean isLock = true;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
