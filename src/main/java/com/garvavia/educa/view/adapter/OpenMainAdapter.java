/*
 * Shows a fixed list of ready-made Views as ViewPager pages, adding a page's View to the pager
 * when it is instantiated and removing it when it is destroyed.
 */
package com.garvavia.educa.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以给定的页面视图为内容的 ViewPager 适配器
 */
public class OpenMainAdapter extends PagerAdapter {

	private List<View> views;

	public OpenMainAdapter(List<View> views) {
		this.views = views;
	}

	public View getItemAtPosition(int position) {
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the View itself as the page key.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = views.get(position);
		// addView throws IllegalStateException for a view that still has a parent, so the view is
		// detached first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		((ViewGroup) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}
}
