/*
 * Shows the video list of one course and starts playback when an item is tapped. onCreateView
 * reads the course from the fragment arguments and hands its video list to the adapter. The click
 * listener checks whether Wi-Fi is in use and, on a mobile network, a stored switch, then records
 * a play-history entry and opens VideoPlayerActivity with the video URL. The history entry is sent
 * from a background task through AccessFactory, whose Inject_ClassBean callback here is empty.
 */
package com.garvavia.educa.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.bean.ClassVideoBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.https.NetWorkHelper;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.CoursesDetaiListFraAdapter;
import com.garvavia.educa.view.ui.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The course is passed through the constructor and kept in the fragment arguments, which the
 * no-argument constructor relies on when the fragment manager builds the page again. The lint
 * check against other constructors is suppressed here.
 */
@SuppressLint("ValidFragment") 
public class CoursesDetaiListFragment extends Fragment implements Inject_ClassBean {
	
	private ClassBean bean;
	/**
	 * The click listener indexes this list by the tapped position. onCreateView replaces it with
	 * the course's own list, so the list built in the constructor only holds until then.
	 */
	private List<ClassVideoBean> list;
	
	private Context context;
	private ListView listView;
	private CoursesDetaiListFraAdapter adapter;
	private Application application;
	private AccessFactory factory;
	private String path;
	private String result1;
	private String result2;
	public CoursesDetaiListFragment() {
	}

	public CoursesDetaiListFragment(ClassBean bean) {
		super();
		this.bean = bean;
		list = new ArrayList<ClassVideoBean>();
		// Kept in the arguments as well, so that the fragment manager can build the page again.
		Bundle args = new Bundle();
		args.putSerializable("bean", bean);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();
		// The bean is read from the arguments, not the field, because a fragment rebuilt through
		// the no-argument constructor has no bean of its own.
		bean = (ClassBean) getArguments().getSerializable("bean");
		
		list = bean.getList();		
		View view = inflater.inflate(R.layout.courses_detail_list, null);
		
		listView = (ListView)view.findViewById(R.id.courses_detail_list_listview);
		adapter = new CoursesDetaiListFraAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		
		return view;
	}
	
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		private Boolean wifiable;
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ClassVideoBean bean_video = list.get(position);
			String path1 = bean_video.getUrl();
			int id_course = bean.getId();
			int id_video = bean_video.getId();
			Intent intent = new Intent();
			intent.setClass(context, VideoPlayerActivity.class);
			intent.putExtra("path", path1);
			try {
				wifiable = NetWorkHelper.isWifiDataEnable(context);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
			// There are three outcomes. On Wi-Fi, history is recorded and the player starts. On a
			// mobile network with the switch on, a data-usage warning is shown first. With the
			// switch off, only a toast pointing to the settings screen appears and nothing plays.
			if(!wifiable){
				
				//判断G3开关
				SharedPreferences sharedPreferences = context.getSharedPreferences("g3_opened", Context.MODE_PRIVATE);
				// The switch defaults to true, so if it was never saved, playback on mobile data
				// is allowed after the warning.
				Boolean G3_opened = sharedPreferences.getBoolean("g3_opened", true);
				if(G3_opened){
					Toast.makeText(context, "当前是在3G/2G网络下，请注意节约流量", Toast.LENGTH_SHORT).show();
					addhistory( id_course, id_video);
					startActivity(intent);
				}else if(!G3_opened){
					Toast.makeText(context, "您未开启3G/2G下观看，请到设置界面开启", Toast.LENGTH_SHORT).show();
				}
			}else if(wifiable){
				addhistory( id_course, id_video);
				startActivity(intent);
			}
		}
	};
	/**
	 * 添加播放记录
	 */
	private void addhistory(int id_course, int id_video) {
		application = (Application) context.getApplicationContext();
		// A new factory is made on each call, with this fragment as its callback. Infuse is empty,
		// so nothing from the request reaches the view.
		factory = new AccessFactory(context, this);
		// 添加播放历史记录
		path = String.format(
				"http://edu-server.example:8068/ezm/plugsDB.do?ac=history&newsId=%s&fileId=%s",
				id_course,id_video);
		// The course id and video id fill the query, for example course 12 and video 7 give
		// newsId=12&fileId=7. doInBackground reads the path, session id and auth from these
		// arguments and passes the code 1 directly.
		new GetDataAsyncTasksk().execute(path, "1",application.getSessionId(),application.getAuth());
	
	}	
	
	@Override
	public void Infuse(Context context, ClassBean bean,
			List<ClassBean> beanList, int pageNumber, int loadcode) {
		
	}
	
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			// Runs off the main thread and returns null with no onPostExecute, so the commit's
			// outcome is not reported.
			factory.commithistoryJson((String) params[0], 1,(String)params[2],(String)params[3]);
			return null;
		}
	}
}
