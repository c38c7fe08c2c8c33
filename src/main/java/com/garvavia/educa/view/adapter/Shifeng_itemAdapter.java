/*
 * Shows ClassBean records as rows with a title, a publication time and an optional image. getView
 * reuses recycled rows through the ViewHolder tag and decides for each position whether the image
 * view is shown. This way a recycled row never keeps another row's visibility. appendToList adds
 * beans to the list received in the constructor and asks the attached view to redraw.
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
 * 师风师德里面的在线学习 适配器
 * 
 */
public class Shifeng_itemAdapter extends BaseAdapter{
	private List<ClassBean> list = new ArrayList<ClassBean>();
	private LayoutInflater inflater;
	private ImageLoader loader;
	public Shifeng_itemAdapter(Context context, List<ClassBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		loader = new ImageLoader(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * 追加list进现有的list中
	 * @param lists
	 */
	public void appendToList(List<ClassBean> lists){
		// A null argument leaves both the list and the view as they were.
		if(lists != null){
			list.addAll(lists);
			notifyDataSetChanged();
		}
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
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.info_main_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.info_main_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.info_main_item_time);
			holder.img = (ImageView) convertView.findViewById(R.id.info_main_item_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ClassBean bean = list.get(position);
		holder.title.setText(bean.getTitle());
		holder.time.setText(bean.getPubtime());
		String path = bean.getImgPath();
		// Null and empty paths both hide the image with GONE, so the row collapses instead of
		// leaving a blank slot. Any other path makes the image visible again and starts a load.
		// Visibility is set on both branches because a recycled row may have been hidden for an
		// earlier position.
		if(path != null && !"".equals(path)){
			holder.img.setVisibility(View.VISIBLE);
			loader.DisplayImage(path, holder.img);
		}else{
			holder.img.setVisibility(View.GONE);
		}
		return convertView;
	}
	public class ViewHolder{
		private TextView title;
		private TextView time;
		private TextView desc;
		private ImageView img;
	}
}
