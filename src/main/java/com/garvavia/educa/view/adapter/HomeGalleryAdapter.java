/*
 * Supplies banner images to a Gallery, loading each ClassBean's imgPath through one ImageLoader
 * and giving each new view a fixed width-to-height ratio.
 */
package com.garvavia.educa.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.view.util.ImageLoader;

import java.util.List;

/**
 * 首页广告画廊；有内容时可无限向后滑动，位置对条目数取模
 */
@SuppressWarnings("deprecation")
public class HomeGalleryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ClassBean> list;
	private ImageLoader loader;
	private int width;

	public HomeGalleryAdapter(Context context, List<ClassBean> list, int width) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.width = width;
		loader = new ImageLoader(context);
	}

	public void setList(List<ClassBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// An empty list reports 0 so that getItem and getView, which take the remainder by
		// list.size(), are never called with a zero divisor.
		return list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Example: with 3 banners, position 7 gives 7 % 3 = 1, the second banner.
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_home_gallery_item, null);
			// Only newly inflated views get this size: the given width, and 2/5 of it as height,
			// so width 1080 gives 1080 * 2 / 5 = 432 pixels.
			convertView.setLayoutParams(new Gallery.LayoutParams(width, width * 2 / 5));
		}
		loader.DisplayImage(list.get(position % list.size()).getImgPath(),
				(ImageView) convertView.findViewById(R.id.main_home_gallery_item_img));
		return convertView;
	}
}
