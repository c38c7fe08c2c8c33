/*
 * Fills grid or list cells from ClassBean records, showing a loaded image, a title, a publication
 * time and a description in each cell. The constructor takes the caller's list, and getView reuses
 * recycled cells through a ViewHolder tag before binding the bean at the requested position.
 * appendToList grows the shared list and refreshes the attached view, while setList only replaces
 * the reference.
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
public class ShifengGaridAdapter extends BaseAdapter{
	private List<ClassBean> list = new ArrayList<ClassBean>();
	private ImageLoader loader = null;
	private LayoutInflater inflater;
	private int width;
	public ShifengGaridAdapter(Context context,List<ClassBean> list,int width){
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.width = width;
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
			convertView = inflater.inflate(R.layout.shifengitem, null);
			holder.img = (ImageView) convertView.findViewById(R.id.info_main_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.info_main_item_title);
			// The num field is bound to the view with the time id and receives the bean's
			// publication time.
			holder.num = (TextView) convertView.findViewById(R.id.info_main_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.info_main_item_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ClassBean bean = list.get(position);
		String path = bean.getImgPath();
		System.out.println(path);
		// The bean's path is passed to ImageLoader as given, with no null or empty check here.
		loader.DisplayImage(path, holder.img);
		holder.title.setText(bean.getTitle());
		holder.num.setText(bean.getPubtime());
		holder.content.setText(bean.getDesc());
		return convertView;
	}
	public class ViewHolder{
		private ImageView img;
		private TextView title;
		private TextView num;
		private TextView content;
	}
	/**
	 * Returns the live list, not a copy, so changes made through it appear on the next refresh.
	 */
	public List<ClassBean> getList() {
		return list;
	}
	/**
	 * 追加list进现有的list中
	 * @param lists
	 */
	public void appendToList(List<ClassBean> lists){
		// Null input leaves the list unchanged and skips the refresh.
		if(lists != null){
			list.addAll(lists);
			notifyDataSetChanged();
		}
	}
	/**
	 * Swaps the backing list without notifying; call notifyDataSetChanged afterwards so that
	 * getCount and getView see the new list.
	 */
	public void setList(List<ClassBean> list) {
		this.list = list;
	}
}
