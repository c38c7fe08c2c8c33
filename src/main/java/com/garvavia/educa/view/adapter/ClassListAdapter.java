/*
 * Adapts a list of course beans into rows showing a cover image, title, a price label and a lesson
 * count. Rows reuse inflated views through a ViewHolder stored as each row's tag, and images load
 * through an ImageLoader owned by the adapter. The adapter holds the caller's list by reference,
 * so appendToList grows that same list and redraws, while setList swaps it without redrawing.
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

public class ClassListAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private ImageLoader loader;
	/**
	 * The constructor overwrites this default with the caller's list, which getCount reads
	 * directly and appendToList adds to in place.
	 */
	private List<ClassBean> list = new ArrayList<ClassBean>();
	public ClassListAdapter(Context context,List<ClassBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		loader = new ImageLoader(context);
	}
	/**
	 * Null input is ignored; otherwise the items go onto the end of the shared list and observers
	 * are told to redraw.
	 */
	public void appendToList(List<ClassBean> list){
		if (list != null) {
			this.list.addAll(list);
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
		// The first bind of a row inflates the layout and looks up its views once; recycled rows
		// read them back from the tag, which avoids repeated findViewById calls.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.courses_sliding_context_item,null);
			holder.img = (ImageView) convertView.findViewById(R.id.sliding_content_img);
			holder.title = (TextView) convertView.findViewById(R.id.sliding_content_title);
			holder.price = (TextView) convertView.findViewById(R.id.sliding_content_case_text);
			holder.lesson= (TextView) convertView.findViewById(R.id.sliding_content_lesson_text);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		ClassBean bean = list.get(position);
		String path = bean.getImgPath();
		loader.DisplayImage(path, holder.img);
		holder.title.setText(bean.getTitle());
		holder.price.setText("智慧点:"+bean.getPrice());
		holder.lesson.setText(bean.getLesson()+"课时");
		return convertView;
	}
	
	public class ViewHolder{

		private ImageView img;
		private TextView title;
		private TextView price;
		private TextView lesson;
		private TextView oprice;
		
	}
	public List<ClassBean> getList() {
		return list;
	}
	/**
	 * Does not call notifyDataSetChanged, so callers must redraw after swapping.
	 */
	public void setList(List<ClassBean> list) {
		this.list = list;
	}

}
