/*
 * Shows a list of strings as cells of one layout with one text view. The public constructor uses
 * the subscribed-column layout; subclasses pass their own layout and text id through the protected
 * constructor.
 */
package com.garvavia.educa.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.educa.R;

import java.util.List;

/**
 * 订阅中心已订阅的栏目
 */
public class SubCenterGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> list;
	private int layout;
	private int titleId;

	public SubCenterGridAdapter(Context context, List<String> list) {
		this(context, list, R.layout.sub_center_grid_item, R.id.sub_center_grid_item_title);
	}

	/** 以 layout 为行、titleId 为文字的栏目列表 */
	protected SubCenterGridAdapter(Context context, List<String> list, int layout, int titleId) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.layout = layout;
		this.titleId = titleId;
	}

	/**
	 * Only swaps the reference; cells change after notifyDataSetChanged is called.
	 */
	public void setList(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
		}
		((TextView) convertView.findViewById(titleId)).setText(list.get(position));
		return convertView;
	}
}
