/*
 * Lists announcements from ClassBean items with title, description and publish time per row, using
 * a ViewHolder so each row's three TextViews are looked up only once, when the row is inflated.
 */
package com.garvavia.educa.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;

import java.util.List;

/**
 * 公告列表
 */
public class NewsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ClassBean> list;

	public NewsAdapter(Context context, List<ClassBean> list) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.main_news_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.news_list_tv_title);
			holder.desc = (TextView) convertView.findViewById(R.id.news_list_tv_desc);
			holder.time = (TextView) convertView.findViewById(R.id.news_list_tv_time);
			// The holder is stored as the view's tag; the else branch relies on every recycled
			// view having come from this method with that tag set.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Null fields show as empty text, since TextView treats a null CharSequence as empty.
		ClassBean bean = list.get(position);
		holder.title.setText(bean.getTitle());
		holder.desc.setText(bean.getDesc());
		holder.time.setText(bean.getPubtime());
		return convertView;
	}

	/**
	 * Caches the three TextViews of one row; as a non-static inner class, each instance also holds
	 * a reference to its adapter.
	 */
	public class ViewHolder {
		private TextView title;
		private TextView desc;
		private TextView time;
	}
}
