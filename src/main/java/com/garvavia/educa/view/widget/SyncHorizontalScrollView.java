package com.garvavia.educa.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 可横向滚动的标签栏；左右两端还有内容时显示对应的箭头（箭头可为 null）
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View content;
	private ImageView leftArrow;
	private ImageView rightArrow;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSomeParam(View content, ImageView leftArrow, ImageView rightArrow, Activity activity) {
		this.content = content;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		updateArrows();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrows();
	}

	private void updateArrows() {
		if (content == null) {
			return;
		}
		if (leftArrow != null) {
			leftArrow.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
		}
		if (rightArrow != null) {
			rightArrow.setVisibility(getScrollX() + getWidth() < content.getWidth() ? View.VISIBLE : View.GONE);
		}
	}
}
