/*
 * Fills a list or grid with one image per ClassBean, loading each from its imgPath through a
 * single ImageLoader created along with the adapter.
 */
package com.garvavia.educa.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.view.util.ImageLoader;

import java.util.List;

/**
 * 课程目录的分类图片
 */
public class Courses_list_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ClassBean> list;
	private ImageLoader loader;

	public Courses_list_Adapter(Context context, List<ClassBean> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		loader = new ImageLoader(context);
	}

	/**
	 * Only swaps the reference; rows show the new list once notifyDataSetChanged is called on this
	 * adapter.
	 */
	public void setList(List<ClassBean> list) {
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
			convertView = inflater.inflate(R.layout.courses_list_item, null);
		}
		// Runs for every row, recycled or new, so a reused view is given the image for its new
		// position rather than keeping the old one.
		loader.DisplayImage(list.get(position).getImgPath(), (ImageView) convertView.findViewById(R.id.cour_list_item_img));
		return convertView;
	}
}
