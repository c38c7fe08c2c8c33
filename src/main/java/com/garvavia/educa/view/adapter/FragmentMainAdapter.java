/*
 * Feeds a ViewPager from a caller-owned list of Fragments, the page position being the list index;
 * FragmentPagerAdapter asks getItem only for pages the FragmentManager does not already hold.
 */
package com.garvavia.educa.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以给定的 Fragment 为页面的 ViewPager 适配器
 */
public class FragmentMainAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public FragmentMainAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
