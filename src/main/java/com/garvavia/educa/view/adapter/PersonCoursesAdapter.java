/*
 * Binds a list of MyCoursesBean records to rows of a list view, one row per bean. The adapter
 * keeps the list reference it was given, so getCount and getView read whatever that list holds at
 * the time of the call. getView inflates the row layout only when there is no recycled row, caches
 * its four text views in a ViewHolder tag, and then fills them from the bean at the requested
 * position.
 */
package com.garvavia.educa.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.MyCoursesBean;

import java.util.ArrayList;
import java.util.List;

public class PersonCoursesAdapter extends BaseAdapter {
   /**
    * The constructor replaces this with the caller's list; passing null makes getCount throw
    * NullPointerException.
    */
   private List<MyCoursesBean> list = new ArrayList<MyCoursesBean>();
   private LayoutInflater inflater;
	public PersonCoursesAdapter(Context context,List<MyCoursesBean> list){
		 this.inflater = LayoutInflater.from(context);
		 this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// views are looked up once. Otherwise the holder stored in the tag is reused and
		// findViewById is skipped.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.person_courses_item,null);
			holder.title = (TextView) convertView.findViewById(R.id.person_courses_item_title);
			holder.teacher = (TextView) convertView.findViewById(R.id.person_courses_item_teacher);
			holder.least = (TextView) convertView.findViewById(R.id.person_courses_item_lest);
			holder.schedule = (TextView) convertView.findViewById(R.id.person_courses_item_schedule);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		MyCoursesBean mcb = list.get(position);
		holder.title.setText(mcb.getTitle());
		holder.teacher.setText(mcb.getTeacher());
		// Lasting and schedule are shown after fixed label prefixes; string concatenation renders
		// a null value as "null".
		holder.least.setText("课时: " + mcb.getLasting());
		holder.schedule.setText("学习进度:" + mcb.getSchedule());
		return convertView;
	}
	/**
	 * Tag object that caches the row's text views, so a recycled row needs no lookups.
	 */
	private class ViewHolder{
		private TextView title;
		private TextView teacher;
		private TextView least;
		private TextView schedule;
	}
}
