/*
 * Builds the personal-center menu grid from two parallel constant arrays, one icon and one label
 * per cell.
 */
package com.garvavia.educa.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.educa.R;

/**
 * 个人中心菜单，顺序与 TabPersonActivity 的点击处理一致
 */
public class PersonMenuGridAdapter extends BaseAdapter {

	/**
	 * Must match TITLES in length and order; getCount uses TITLES.length, so a shorter ICONS array
	 * would throw ArrayIndexOutOfBoundsException in getView.
	 */
	private static final int[] ICONS = { R.drawable.person_favorite, R.drawable.person_news, R.drawable.person_order,
			R.drawable.person_browes, R.drawable.person_vouchers, R.drawable.person_course };

	private static final String[] TITLES = { "我的收藏", "我的消息", "我的订单", "浏览记录", "代金券", "我的课程" };

	private LayoutInflater inflater;

	public PersonMenuGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the label, so a click handler can read the chosen cell as a String.
		return TITLES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_person_meun_item, null);
		}
		((ImageView) convertView.findViewById(R.id.person_grid_item_img)).setImageResource(ICONS[position]);
		((TextView) convertView.findViewById(R.id.person_grid_item_title)).setText(TITLES[position]);
		return convertView;
	}
}
