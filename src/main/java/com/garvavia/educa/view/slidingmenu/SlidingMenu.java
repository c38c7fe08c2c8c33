/*
 * A FrameLayout holding two full-size children, the menu at index 0 and the content above it,
 * which opening and closing move with translationX rather than by re-laying them out.
 * setMenuShowing is the single place that applies state: it toggles menu visibility, shifts the
 * content right by the menu width and offsets the menu by behindScrollScale of that width.
 * onSizeChanged reapplies the state because the width comes from getWidth(). Touches are
 * intercepted only in mode 1.
 */
package com.garvavia.educa.view.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单在下层，内容在上层；打开菜单时内容向右滑开，只留出 behindOffset 宽
 */
public class SlidingMenu extends FrameLayout {

	private View behind;
	private View above;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private int touchModeAbove;
	private float behindScrollScale;
	private boolean menuShowing;
	private float downX;
	private float downY;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenu(View view) {
		if (behind != null) {
			// Drops the previous menu so only one view stays at index 0, beneath the content.
			removeView(behind);
		}
		behind = view;
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// A menu set later takes on the current open or closed state.
		behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
	}

	public void setContent(View view) {
		if (above != null) {
			removeView(above);
		}
		above = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		setMenuShowing(true);
	}

	public void showContent() {
		setMenuShowing(false);
	}

	public void toggle() {
		setMenuShowing(!menuShowing);
	}

	private void setMenuShowing(boolean showing) {
		menuShowing = showing;
		if (behind != null) {
			behind.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
			// 菜单随内容滑动的比例，0 表示菜单不动
			behind.setTranslationX(showing ? 0 : -behindScrollScale * getMenuWidth());
		}
		if (above != null) {
			above.setTranslationX(showing ? getMenuWidth() : 0);
		}
		invalidate();
	}

	private int getMenuWidth() {
		// Example: 1080 pixels wide with behindOffset 180 gives a 900-pixel menu, so open content
		// sits at x = 900; before layout getWidth() is 0 and max keeps the result at 0.
		return Math.max(getWidth() - behindOffset, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Earlier calls may have run with a width of 0, so the offsets are recomputed with the new
		// size.
		setMenuShowing(menuShowing);
	}

	/**
	 * 模式 1：在内容上向右拖动打开菜单，向左拖动关闭菜单
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchModeAbove != 1) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(ev.getY() - downY) && (dx > 0) != menuShowing) {
				// The state flips at once instead of following the finger.
				setMenuShowing(dx > 0);
				return true;
			}
		}
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the shadow sits on top of them.
		super.dispatchDraw(canvas);
		if (menuShowing && shadow != null && above != null) {
			// The content's translationX is its left edge, so the shadow fills the shadowWidth
			// strip just left of it.
			int left = (int) above.getTranslationX();
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
	}
}
