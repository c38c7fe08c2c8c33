/*
 * Lists watched courses with cover, title and teacher, and each row's start button opens the video
 * player for that course. Before launching, the click checks whether Wi-Fi is in use. Off Wi-Fi it
 * launches only if the "g3_opened" preference allows mobile-data playback, which it does by
 * default, and it shows a toast either way. The bean and wifiable fields are shared by all rows
 * and clicks, which is why the listener keeps its own reference to its bean.
 */
package com.garvavia.educa.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.https.NetWorkHelper;
import com.garvavia.educa.view.ui.VideoPlayerActivity;
import com.garvavia.educa.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<ClassBean> list = new ArrayList<ClassBean>();
	private ImageLoader loader;
	private Context context;
	/**
	 * Holds whichever bean was bound last, so click handlers do not read it.
	 */
	private ClassBean bean;
	private Boolean wifiable;


	public MyHistoryAdapter(Context context, List<ClassBean> list){
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.context=context;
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
			convertView = inflater.inflate(
					R.layout.onlinecourse_item, null);
			holder.head_pic=(ImageView) convertView.findViewById(R.id.image);
			holder.teacher=(TextView) convertView.findViewById(R.id.teacher);
			holder.title=(TextView) convertView.findViewById(R.id.title);
			holder.begin=(ImageButton) convertView.findViewById(R.id.begin);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		bean = list.get(position);
		holder.title.setText(bean.getTitle());

		String path =bean.getTitle()+bean.getPrice()+bean.getAuthor();

		loader.DisplayImage(bean.getImgPath(), holder.head_pic);
		holder.teacher.setText("授课教师："+bean.getAuthor());
		// the row's own bean, not the last one bound
		final ClassBean current = bean;
		holder.begin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				String path = current.getUrl();
				Intent intent = new Intent();
				// The player receives the course URL under the extra key "path".
				intent.setClass(context, VideoPlayerActivity.class);
				intent.putExtra("path", path);
				// If the network check throws, wifiable keeps the value from the previous click.
				try {
					wifiable = NetWorkHelper.isWifiDataEnable(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!wifiable){
					// Read on every click, so a change made in settings takes effect at once; an
					// unset preference counts as allowed.
					boolean G3_opened = context.getSharedPreferences("g3_opened", Context.MODE_PRIVATE).getBoolean("g3_opened",true);
					if(G3_opened){
						Toast.makeText(context, "当前是在3G/2G网络下，请注意节约流量", Toast.LENGTH_SHORT).show();
						context.startActivity(intent);
					}
					else if(!G3_opened){
						Toast.makeText(context, "您未开启3G/2G下观看，请到设置界面开启", Toast.LENGTH_SHORT).show();
					}
				}
				else if(wifiable){
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView head_pic;
		private TextView teacher;
		private TextView title;
		private ImageButton begin;
	}

	public List<ClassBean> getList() {
		return list;
	}
	/**
	 * Replaces the list without notifying; callers redraw themselves.
	 */
	public void setList(List<ClassBean> list) {
		this.list = list;
	}


	
}
