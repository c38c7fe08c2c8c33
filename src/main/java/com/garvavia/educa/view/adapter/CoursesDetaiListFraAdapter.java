/*
 * Adapts a list of ClassVideoBean lessons to rows, each showing the lesson's title and duration
 * joined by two spaces in one TextView.
 */
package com.garvavia.educa.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassVideoBean;

import java.util.List;

/**
 * 课程详情的课时列表
 */
public class CoursesDetaiListFraAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Kept by reference, so the owner's later changes to this list appear once
	 * notifyDataSetChanged is called.
	 */
	private List<ClassVideoBean> list;

	public CoursesDetaiListFraAdapter(Context context, List<ClassVideoBean> list) {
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
		if (convertView == null) {
			// Recycled rows skip inflation, but the text is still set on every call so a reused
			// row never shows an earlier lesson.
			convertView = inflater.inflate(R.layout.courses_detail_list_item, null);
		}
		// A null title or duration prints as the text null through string concatenation.
		ClassVideoBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.courses_detail_list_item_textview)).setText(bean.getTitle() + "  " + bean.getLongtime());
		return convertView;
	}
}
