/*
 * Advances a Gallery one item every INTERVAL milliseconds, using a Handler bound to the thread
 * that creates the view.
 */
package com.garvavia.educa.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 自动轮播的广告画廊
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	/** 轮播间隔（毫秒） */
	private static final int INTERVAL = 4000;

	private final Handler handler = new Handler();

	/**
	 * Reschedules itself on every run, even with one item or none, so it keeps firing until
	 * destroy removes it. With five items, position 4 is reached after four ticks, 16 seconds.
	 */
	private final Runnable next = new Runnable() {
		public void run() {
			if (getCount() > 1) {
				setSelection(getSelectedItemPosition() + 1, true);
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public MyGallery(Context context) {
		super(context);
		handler.postDelayed(next, INTERVAL);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler.postDelayed(next, INTERVAL);
	}

	/**
	 * 停止轮播
	 */
	public void destroy() {
		handler.removeCallbacks(next);
	}
}
