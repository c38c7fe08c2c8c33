/*
 * Binds online courses to grid cells showing cover, title, teacher and the first video's duration,
 * and plays that first video when the start button is pressed. A click checks Wi-Fi and the
 * mobile-data preference, records a history entry for the course and video, then opens
 * TestActivity with the video URL. addhistory sends the entry through a background task that calls
 * AccessFactory with the session id and auth from the Application. Each course bean must carry a
 * non-null video list. Courses with an empty list show a blank duration, and a click on them shows
 * a toast.
 */
package com.garvavia.educa.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvabex.playdemo.TestActivity;
import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.bean.ClassVideoBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.https.NetWorkHelper;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OnlineCourseGaridAdapter extends BaseAdapter implements Inject_ClassBean{

	private LayoutInflater inflater;
	private List<ClassBean> list = new ArrayList<ClassBean>();
	private int width;
	private ImageLoader loader = null;
	private Context context;
	private Boolean wifiable;

	private Application application;
	private AccessFactory factory;
	private String path;
	private int id_course;
	private int id_video;
	public OnlineCourseGaridAdapter(Context context,List<ClassBean> list,int width){
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.width = width;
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
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.onlinecourse_item,null);
			holder.img = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.teacher = (TextView) convertView.findViewById(R.id.teacher);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.begin=(ImageButton) convertView.findViewById(R.id.begin);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ClassBean bean = list.get(position);
		String path = bean.getImgPath();
		// These fields are overwritten on every bind and end up holding the ids of the last row
		// drawn; the click handler takes its ids from its own bean.
		id_course = bean.getId();
		if(bean.getList().size()>0)
		id_video = bean.getList().get(0).getId();
		loader.DisplayImage(path, holder.img);
		holder.title.setText(bean.getTitle());
		holder.teacher.setText("授课教师："+bean.getAuthor());
		// Only the first video's length is shown, matching the video the start button plays.
		if(bean.getList().size()!=0){
			holder.time.setText("视频时长："+bean.getList().get(0).getLongtime());
		}else{
			holder.time.setText("视频时长：");
		}
		//点击开始
		holder.begin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//从bean的list里拿到videobean，视频播放URL
				List<ClassVideoBean> list_video=bean.getList();
				//直接从list[0]获取视频URL
				if(list_video.size()>0){
					// The first video is the one played, and its id is what the history entry
					// records.
					ClassVideoBean bean_video=list_video.get(0);
					String url= bean_video.getUrl();
					System.out.println("url::::"+url);
									
					//点击后跳转播放器
					Intent intent = new Intent();
					intent.setClass(context,TestActivity.class);
					intent.putExtra("path", url);
					try {
						wifiable = NetWorkHelper.isWifiDataEnable(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Off Wi-Fi, playback and the history entry both happen only when the
					// "g3_opened" preference, true by default, allows mobile data; otherwise only
					// a toast appears.
					if(!wifiable){
						boolean G3_opened = context.getSharedPreferences("g3_opened", Context.MODE_PRIVATE).getBoolean("g3_opened",true);
						if(G3_opened){
							Toast.makeText(context, "当前是在3G/2G网络下，请注意节约流量", Toast.LENGTH_SHORT).show();
							// History is recorded before the player starts, in both the
							// mobile-data and Wi-Fi branches.
							addhistory(bean.getId(),bean_video.getId());
							context.startActivity(intent);
						}
						else if(!G3_opened){
							Toast.makeText(context, "您未开启3G/2G下观看，请到设置界面开启", Toast.LENGTH_SHORT).show();
						}
					}
					else if(wifiable){addhistory(bean.getId(),bean_video.getId());
						context.startActivity(intent);
					}
					
					
			}else {
				Toast.makeText(context, "无视频", Toast.LENGTH_SHORT).show();
			}
				
			}
		});
		return convertView;
	}
	
	public class ViewHolder{
		private ImageView img;
		private TextView title;
		private TextView teacher;
		private TextView time;
		private ImageButton begin;
	}
	
	public List<ClassBean> getList() {
		return list;
	}
	public void setList(List<ClassBean> list) {
		this.list = list;
	}
	/**
	 * Builds a history request from the two ids and sends it with the current session id and auth;
	 * for example course 7 and video 31 give the query ac=history&newsId=7&fileId=31. Each call
	 * creates a new AccessFactory with this adapter as its callback.
	 */
	private void addhistory(int id_course, int id_video){
		application = (Application) context.getApplicationContext();
		factory = new AccessFactory(context, this);
		path="http://portal.example:8068/ezm/plugsDB.do?"+
				String.format("ac=history&newsId=%s&fileId=%s", id_course,id_video);
		new GetDataAsyncTasksk().execute(path,"1",application.getSessionId(),application.getAuth());
	
		
	}
	/**
	 * Any result the factory reports here is dropped.
	 */
	@Override
	public void Infuse(Context context, ClassBean classBean,
			List<ClassBean> listData, int pageNumber, int pageStart) {
		

		
	}
	
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		
		
		@Override
		protected String doInBackground(Object... argr) {
			// The second argument is not read; the factory is passed 1 here, the same value
			// addhistory supplies.
			factory.commithistoryJson((String) argr[0], 1, (String) argr[2], (String) argr[3]);
			return null;
		}
		
		
	}

}
