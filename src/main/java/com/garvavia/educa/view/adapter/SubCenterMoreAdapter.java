/*
 * Keeps SubCenterGridAdapter's behaviour and only switches the row layout and its title view to
 * the more-columns versions.
 */
package com.garvavia.educa.view.adapter;

import android.content.Context;

import com.garvavia.educa.R;

import java.util.List;

/**
 * 订阅中心可订阅的栏目
 */
public class SubCenterMoreAdapter extends SubCenterGridAdapter {

	public SubCenterMoreAdapter(Context context, List<String> list) {
		super(context, list, R.layout.sub_center_more_item, R.id.sub_center_more_item_title);
	}
}
