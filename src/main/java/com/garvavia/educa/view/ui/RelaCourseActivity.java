/*
 * Lists the courses related to one item. onCreate reads the item id from the intent, builds a
 * request URL with it and runs GetDataAsyncTasksk, which calls AccessFactory with the session id
 * and auth held by Application. The factory reports back through Infuse. For page 1 with load code
 * 1, Infuse stores the returned list and posts a message to handler, which gives the list to the
 * adapter, attaches the adapter and refreshes the ListView. Tapping a row opens
 * CoursesDetailActivity for that course.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.RelateCourseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关课程
 */
public class RelaCourseActivity extends Activity implements Inject_ClassBean{
	
	private Application application;
	private int id;
	private ImageButton back;
	private ListView listView;		
	private TextView title;     //标题文字	
	private String path;	
	private String mark;
	private String teacherName;
	private List<ClassBean> contentList;
	private AccessFactory factory;
	private RelateCourseListAdapter listAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relatecourse);
		findView();
		// This activity is passed both as the context and as the Inject_ClassBean callback, so
		// fetched results arrive in Infuse.
		factory=new AccessFactory(this, this);
		contentList = new ArrayList<ClassBean>();
		application=(Application)getApplicationContext();
		// Falls back to id 1 when the intent carries no "id" extra.
		id = getIntent().getIntExtra("id", 1);
		// curPage=1 with pageSize=99999 asks for the whole result set in a single page, which is
		// why Infuse only acts on pageNumber 1.
		path = String.format("http://api.example:8068/ezm/plugsDB.do?ac=relcourses&newsId=%s&curPage=1&pageSize=99999", id);
		// The second parameter is the request code as a string; doInBackground parses it with
		// Integer.parseInt, so it must be numeric.
		new GetDataAsyncTasksk().execute(path,"1");
		
	}

	//查找并初始化控件
	private void findView() {
		back = (ImageButton)findViewById(R.id.back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.title);      //获取标题控件
		title.setText("相关课程");               //设置标题文字
		listView = (ListView) findViewById(R.id.relatelistview);
		// findView runs before onCreate assigns contentList, so the adapter is created here
		// without the data. It receives the list through setList and is attached to listView only
		// in handler case 1.
		listAdapter = new RelateCourseListAdapter(this, contentList);
		listView.setOnItemClickListener(listviewItemClickListener);
	}
	
	@Override
	public void Infuse(Context context, ClassBean bean, List<ClassBean> beanList,
			int pageNumber, int loadcode) {
		// Views are changed only through handler, whose no-argument constructor binds it to the
		// main thread's looper because the field is set while the activity is constructed.
		if (pageNumber == 1 && loadcode == 1) {
			// The reference is replaced rather than copied into, so onItemClick indexes the same
			// list the adapter was given.
			contentList = beanList;
			Message msg = new Message();
			msg.arg1 = 1;
			handler.sendMessage(msg);
		} else if (pageNumber == 1 && loadcode == 2) {
			Message msg = new Message();
			msg.arg1 = 2;
			handler.sendMessage(msg);
		}
	}
	
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String>{
		@Override
		protected String doInBackground(Object... params) {
			// params[0] is the URL and params[1] the request code; the session id and auth are
			// read from Application at the moment the request is made.
			int code = Integer.parseInt((String) params[1]);  //获取请求码
			factory.getRelateCourseListJson((String) params[0], code, application.getSessionId(), application.getAuth());
			return null;
		}
	}
	
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				// Handing over the list and attaching the adapter happen on every load, so a
				// repeated load rebinds the ListView to the newest list.
				listAdapter.setList(contentList);;
				listView.setAdapter(listAdapter);;
				listAdapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	//返回按钮
		private View.OnClickListener backClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RelaCourseActivity.this.finish();
			}
		};
		
		private AdapterView.OnItemClickListener listviewItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// position is valid for contentList because the adapter shows that same list.
				ClassBean classBean = contentList.get(position);
				Intent intent = new Intent();
				intent.setClass(RelaCourseActivity.this,
						CoursesDetailActivity.class);
				intent.putExtra("id", classBean.getId());
				// Sends type "courses" along with the course id to the detail screen.
				intent.putExtra("type", "courses");
				startActivity(intent);
			}
		};
		
}
