/*
 * A plain HorizontalScrollView with both standard constructors. Its setSomeParam method takes
 * content, arrow views and an activity, but its body is empty, so calling it changes nothing.
 */
package com.garvavia.educa.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 可横向滚动的标签栏
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 调用方都不传箭头，滚动由 HorizontalScrollView 自己完成 */
	public void setSomeParam(View content, ImageView leftArrow, ImageView rightArrow, Activity activity) {
	}
}
