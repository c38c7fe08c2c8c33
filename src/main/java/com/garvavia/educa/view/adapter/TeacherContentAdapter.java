/*
 * Lists ClassBean records as teacher rows with an image, a name taken from the bean's title, and a
 * description. The adapter keeps the list reference handed to the constructor and reads it on each
 * getCount and getView call, so changes to that list appear once the attached view is told to
 * refresh. Recycled rows reuse their cached views through a ViewHolder tag.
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

import java.util.List;

/**
 * 有名教师课程适配器
 * 
 */
public class TeacherContentAdapter extends BaseAdapter{
	/**
	 * Not initialized here; a null list from the constructor makes getCount throw
	 * NullPointerException.
	 */
	private List<ClassBean> list;
	private LayoutInflater inflater;
	private ImageLoader loader;
	public TeacherContentAdapter(Context context, List<ClassBean> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		loader = new ImageLoader(context);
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
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.teacher_content_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.teacher_content_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.teacher_content_item_name);
			holder.desc = (TextView) convertView.findViewById(R.id.teacher_content_item_desc);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ClassBean bean = list.get(position);
		String path = bean.getImgPath();
		// Loading starts on every bind, so a recycled ImageView is pointed at the current row's
		// path.
		loader.DisplayImage(path, holder.img);
		// The name text comes from getTitle, not from a separate name field.
		holder.name.setText(bean.getTitle());
		holder.desc.setText(bean.getDesc());
		return convertView;
	}
	private class ViewHolder{
		private ImageView img;
		private TextView name;
		private TextView desc;
	}
}
