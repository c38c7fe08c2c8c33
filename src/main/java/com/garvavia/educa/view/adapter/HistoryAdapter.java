/*
 * Shows browsing-history entries stored as maps: per row, the value under title goes to the title
 * view, auth to the teacher view and pic to the price view.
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
import java.util.Map;

/**
 * 浏览记录（键 title、auth、pic）
 */
public class HistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, Object>> list;

	public HistoryAdapter(Context context, List<Map<String, Object>> list) {
		inflater = LayoutInflater.from(context);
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
		// Recycled rows skip inflation; all three texts are reset below so they match the new
		// position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.history_item, null);
		}
		Map<String, Object> item = list.get(position);
		((TextView) convertView.findViewById(R.id.history_item_title)).setText(String.valueOf(item.get("title")));
		((TextView) convertView.findViewById(R.id.history_item_teacher)).setText(String.valueOf(item.get("auth")));
		((TextView) convertView.findViewById(R.id.history_item_price)).setText(String.valueOf(item.get("pic")));
		return convertView;
	}
}
