/*
 * Binds ClassBean records to small grid cells with an image, a price and a title, for a category
 * page according to its doc comment. Each cell is inflated once, its views are cached in a
 * ViewHolder tag, and it is then refilled from the bean at the requested position; images are
 * loaded through a per-adapter ImageLoader.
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
 * 分类页面的小图户适配器
 * 
 */
public class SubContentGaridAdapter extends BaseAdapter{
	private List<ClassBean> list = new ArrayList<ClassBean>();
	private LayoutInflater inflater;
	private ImageLoader loader;
	public SubContentGaridAdapter(Context context,List<ClassBean> list){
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
		// A null convertView means there is no row to recycle, so the layout is inflated and the
		// view lookups are cached once.
		if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.sub_content_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.sub_content_item_img);
				holder.price = (TextView) convertView.findViewById(R.id.sub_content_item_price);
				holder.title = (TextView) convertView.findViewById(R.id.sub_content_item_title);
				convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ClassBean bean = list.get(position);
		// The bean's image path is treated as relative and appended to a fixed server base, so it
		// must begin with a slash to form a valid URL. A null path gives a URL ending in "null".
		String path = "http://192.168.1.176:8989" + bean.getImgPath();
		loader.DisplayImage(path, holder.img);
		// For example, a price of 30 shows as "¥30".
		holder.price.setText("¥" + bean.getPrice());
		holder.title.setText(bean.getTitle());
		return convertView;
	}
	public class ViewHolder{
		private ImageView img;
		private TextView title;
		private TextView price;
	}
}
