/*
 * Places a header above the list and hides it behind a negative top margin. Touches on the list
 * move the header down by half the pull distance while the first row is fully in view. Releasing
 * with the header fully shown starts a refresh: the header is pinned, further touches pass through
 * untouched, and the listener runs on a new thread. finishRefreshing() posts back to the UI thread
 * to clear the flag and hide the header again, so a listener that never calls it leaves pulling
 * switched off.
 */
package com.example.s16rgbcontrolui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh around a ListView: pulling the list down past its header while the first row
 * shows calls the listener off the UI thread, and finishRefreshing() puts the header back.
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {

	public interface PullToRefreshListener {
		void onRefresh();
	}

	private PullToRefreshListener mListener;
	private TextView header;
	private ListView listView;
	private int headerHeight;
	private float yDown;
	private boolean refreshing = false;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The header is 60 dp tall in pixels; at a density of 2 that is 120 px.
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setText(R.string.pulltorefresh);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A top margin equal to minus the header's height puts the whole header above the view's
		// top edge, out of sight.
		params.topMargin = -headerHeight;
		addView(header, 0, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The constructor put the header at index 0 before inflation added the XML children, so
		// the first child from the layout is at index 1 and must be a ListView.
		listView = (ListView) getChildAt(1);
		listView.setOnTouchListener(this);
	}

	/**
	 * id tells several refreshable views apart; each screen here has one.
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View first = listView.getChildAt(0);
		// Pulling is only taken over when the list sits at its very top; otherwise, or while a
		// refresh runs, the list scrolls normally.
		if (refreshing || listView.getFirstVisiblePosition() != 0 || (first != null && first.getTop() < 0)) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int distance = (int) (event.getRawY() - yDown);
			if (distance <= 0) {
				return false;
			}
			// Half the pull distance goes to the header: with a 60 px header, a 100 px pull gives
			// a margin of -10, and the margin turns positive only past a 120 px pull.
			setHeaderMargin(distance / 2 - headerHeight);
			return true;
		case MotionEvent.ACTION_UP:
			// The refresh starts only when the margin is above 0, that is after a pull of more
			// than twice the header height; a shorter pull just snaps the header back.
			if (((LayoutParams) header.getLayoutParams()).topMargin > 0) {
				refreshing = true;
				setHeaderMargin(0);
				header.setText(R.string.refreshing);
				// onRefresh runs on its own thread, so it must not touch views directly;
				// finishRefreshing is the way back.
				new Thread(new Runnable() {
					public void run() {
						if (mListener != null) {
							mListener.onRefresh();
						}
					}
				}).start();
				return true;
			}
			setHeaderMargin(-headerHeight);
			break;
		}
		return false;
	}

	/**
	 * Callable from any thread: hides the header.
	 */
	public void finishRefreshing() {
		// post runs the reset on the UI thread, which is what lets a refresh thread call this
		// method.
		post(new Runnable() {
			public void run() {
				refreshing = false;
				setHeaderMargin(-headerHeight);
				header.setText(R.string.pulltorefresh);
			}
		});
	}

	private void setHeaderMargin(int margin) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = margin;
		header.setLayoutParams(params);
	}
}
