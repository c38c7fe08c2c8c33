/*
 * Feeds ClassBean course records into a list view, showing an image loaded through ImageLoader and
 * the title, price, original price and lesson count in each row. The list can grow after
 * construction: appendToList adds beans to the held list and calls notifyDataSetChanged, so the
 * attached view calls getCount and getView again. setList swaps the reference without notifying.
 * Rows are recycled through a ViewHolder tag.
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
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关课程适配器
 * 
 */
public class RelateCourseListAdapter extends BaseAdapter{
	private List<ClassBean> list = new ArrayList<ClassBean>();
	private LayoutInflater inflater;
	/**
	 * There is one loader per adapter, built from the same Context; each getView call hands it a
	 * path and a target ImageView.
	 */
	private ImageLoader loader;
	public RelateCourseListAdapter(Context context, List<ClassBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		loader = new ImageLoader(context);
	}
	/**
	 * 追加list进现有的list中
	 * @param lists
	 */
	public void appendToList(List<ClassBean> lists){
		// A null argument is ignored and nothing is refreshed. An empty list is still added and
		// still triggers a refresh.
		if(lists != null){
			// Adds into the same list object the constructor received, so the caller's list grows
			// too.
			list.addAll(lists);
			notifyDataSetChanged();
		}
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
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.courses_sliding_context_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.sliding_content_img);
			holder.title = (TextView) convertView.findViewById(R.id.sliding_content_title);
			holder.price = (TextView) convertView.findViewById(R.id.sliding_content_case_text);
			holder.oprice = (TextView) convertView.findViewById(R.id.sliding_content_oprice_text);
			holder.lesson = (TextView) convertView.findViewById(R.id.sliding_content_lesson_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ClassBean bean = list.get(position);
		String path = bean.getImgPath();
		// The image request is made on every bind, including recycled rows, so the ImageView is
		// pointed at the current position's path.
		loader.DisplayImage(path, holder.img);
		holder.title.setText(bean.getTitle());
		holder.price.setText(bean.getPrice());
		// For example, an original price of 99 shows as "￥:99", and a lesson value of 12 shows as
		// "12课时".
		holder.oprice.setText("￥:" + bean.getOprice());
		holder.lesson.setText(bean.getLesson() + "课时");
		return convertView;
	}
	public class ViewHolder{
		private ImageView img;
		private TextView title;
		private TextView price;
		private TextView oprice;
		private TextView lesson;
	}
	public List<ClassBean> getList() {
		return list;
	}
	/**
	 * Does not call notifyDataSetChanged, so the caller must call it before the view shows the new
	 * list.
	 */
	public void setList(List<ClassBean> list) {
		this.list = list;
	}
}
