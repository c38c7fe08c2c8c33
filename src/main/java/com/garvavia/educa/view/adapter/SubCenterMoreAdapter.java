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
 * 订阅中心可订阅的栏目
 */
public class SubCenterMoreAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> list;

	public SubCenterMoreAdapter(Context context, List<String> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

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
			convertView = inflater.inflate(R.layout.sub_center_more_item, null);
		}
		((TextView) convertView.findViewById(R.id.sub_center_more_item_title)).setText(list.get(position));
		return convertView;
	}
}
