/*
 * Binds course beans to rows showing title, publish time, description and an optional image. Views
 * are cached in a ViewHolder kept as the row's tag. appendToList extends the same list passed to
 * the constructor before asking the view to redraw.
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

public class InfoMainAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ClassBean> list = new ArrayList<ClassBean>();
	private ImageLoader loader;

	public InfoMainAdapter(Context context,List<ClassBean> list){
		inflater = LayoutInflater.from(context);
		this.list = list;
		loader = new ImageLoader(context);
	}
	
	/**
	 * A null list is skipped; non-null items are appended to the caller's list in place, then
	 * observers are notified.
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
		// The layout is inflated with a null parent, so the row is built on its own and its views
		// are found once and kept in the holder tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.info_main_item_a, null);
			holder.title = (TextView) convertView.findViewById(R.id.info_main_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.info_main_item_time);
			holder.desc = (TextView) convertView.findViewById(R.id.info_main_item_desc);
			holder.img = (ImageView) convertView.findViewById(R.id.info_main_item_img);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		ClassBean bean = list.get(position);
		holder.title.setText(bean.getTitle());
		holder.time.setText(bean.getPubtime());
		holder.desc.setText(bean.getDesc());
		String path = bean.getImgPath();
		// Rows without an image path hide the image entirely so the text takes its space. The else
		// branch must set VISIBLE again because a recycled row may have been hidden by an earlier
		// item.
		if(path == null || "".equals(path))
			holder.img.setVisibility(View.GONE);
		else{
			holder.img.setVisibility(View.VISIBLE);
			loader.DisplayImage(path, holder.img);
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
