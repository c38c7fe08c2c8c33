/*
 * Wraps every content view of a FragmentActivity inside a SlidingMenu inflated from a layout, so
 * each screen gets a menu behind its content. onCreate must run first, because it creates the
 * SlidingMenu that every setContentView and setBehindContentView overload reads. The int and
 * single-View content overloads funnel into the two-argument one. That one puts the view into the
 * menu's content slot and hands the SlidingMenu itself to the framework as the window content.
 * toggle, showContent, showMenu and showSecondaryMenu forward to the menu.
 */
package com.garvavia.educa.view.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavia.educa.R;
import com.garvavia.educa.view.slidingmenu.SlidingActivityBase;
import com.garvavia.educa.view.slidingmenu.SlidingMenu;

/**
 * 带左侧滑菜单的 FragmentActivity：先 setBehindContentView 设置菜单，再 setContentView 设置内容
 */
public class BaseSlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = (SlidingMenu) LayoutInflater.from(this).inflate(R.layout.slidingmenumain, null);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The caller's view becomes the menu's content, while the params go to the SlidingMenu;
		// they are MATCH_PARENT both ways when a shorter overload is used.
		slidingMenu.setContent(view);
		super.setContentView(slidingMenu, params);
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		slidingMenu.setMenu(view);
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		// Opens the same menu as showMenu, since only one menu is set here.
		slidingMenu.showMenu();
	}

	public void setSlidingActionBarEnabled(boolean b) {
	}
}
