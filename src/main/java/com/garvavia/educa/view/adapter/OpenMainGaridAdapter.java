/*
 * Fills a grid of course categories, each cell showing an image, a title and a course count. The
 * constructor's width is applied to a cell's image when the cell is first inflated, so images
 * match the column width the caller chose. Cells are then reused through a ViewHolder tag.
 */
package com.garvavia.educa.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OpenMainGaridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ClassBean> list = new ArrayList<ClassBean>();
	private int width;
	private ImageLoader loader = null;
	public OpenMainGaridAdapter(Context context,List<ClassBean> list,int width){
		inflater = LayoutInflater.from(context);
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
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.open_main_content_item,null);
			holder.img = (ImageView) convertView.findViewById(R.id.open_main_content_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.open_main_content_item_title);
			holder.num = (TextView) convertView.findViewById(R.id.open_main_content_item_num);
			// The cast requires the image's parent in the item layout to be a RelativeLayout.
			// Width is set only on inflation, so recycled cells keep it, and a different width
			// needs freshly inflated cells.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
			lp.width = width;
			holder.img.setLayoutParams(lp);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		ClassBean bean = list.get(position);
		String path = bean.getImgPath();
		System.out.println(path);
		loader.DisplayImage(path, holder.img);
		holder.title.setText(bean.getTitle());
		// The lesson field is shown with a courses suffix, giving the number of courses in this
		// category.
		holder.num.setText(bean.getLesson()+"门课程");
		return convertView;
	}
	
	public class ViewHolder{
		private ImageView img;
		private TextView title;
		private TextView num;
	}
	
	public List<ClassBean> getList() {
		return list;
	}
	/**
	 * Swaps the list without notifying; call notifyDataSetChanged afterwards.
	 */
	public void setList(List<ClassBean> list) {
		this.list = list;
	}

}
