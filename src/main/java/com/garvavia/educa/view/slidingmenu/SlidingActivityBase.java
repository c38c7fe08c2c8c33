package com.garvavia.educa.view.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * Methods an activity provides to set the view shown behind its content and to open, close or
 * toggle its SlidingMenu.
 */
public interface SlidingActivityBase {
	/**
	 * Set the above behind view.
	 * @param v 用此内容替代后面的视图
	 * @param layoutParams
	 */
	public void setBehindContentView(View v, android.view.ViewGroup.LayoutParams layoutParams);
	/**
	 * Set the above behind view.
	 * @param view 用此内容替代后面的视图
	 */
	public void setBehindContentView(View view);
	/**
	 * Set the above behind view.
	 * @param layoutResID Resource ID to be inflated.
	 */
	public void setBehindContentView(int layoutResID);
	public SlidingMenu getSlidingMenu();
	public void toggle();
	public void showContent();
	public void showMenu();
	public void showSecondaryMenu();
	/**
	 * 启用/禁用滑动
	 * @param b true to enable, false to disable.
	 */
	public void setSlidingActionBarEnabled(boolean b);

}
