/*
 * Fetches the user's browsing history and shows it in the shared collect layout; tapping a row
 * opens the course detail screen. GetDataAsyncTasksk hands the request to AccessFactory off the
 * main thread, and the result returns through Infuse. Infuse stores the list and posts a message
 * to the handler. On the main thread, the handler shows a toast for an empty reply or a timeout
 * and otherwise installs the adapter. onResume fetches again, so on first start onCreate and
 * onResume each send a request, and every return to the screen reloads the history.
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
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.MyHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 浏览记录
 *
 */
public class MyHistoryActivity extends Activity implements Inject_ClassBean {
	private ImageButton back;
	private TextView title;
	/**
	 * Replaced by Infuse with whatever beanList it receives, which can be null.
	 */
	private List<ClassBean> list;
	private ListView listView;
	private AccessFactory factory;
	private Application application;
	private MyHistoryAdapter adapter;

	/**
	 * Runs on the main thread because it is created with the activity; only arg1 1 is acted on.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				// Covers both null and empty replies, since Infuse does not check beanList.
				if(list==null || list.isEmpty()){//连接无数据
					Toast.makeText(MyHistoryActivity.this, "暂无浏览记录可查", Toast.LENGTH_SHORT).show();
				}else{//连接有数据
					// A timeout is signalled in-band by the first bean's status text, so that
					// bean's status must be non-null.
					if(list.get(0).getConnTimeoutStatus().equals("网络请求超时")){
						Toast.makeText(MyHistoryActivity.this, "网络请求超时，请退出后重试", Toast.LENGTH_SHORT).show();
					}else{
						//当第一次加载数据的时候
						adapter = new MyHistoryAdapter(MyHistoryActivity.this, list);
						listView.setAdapter(adapter);
						//刷新数据
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect);
		list = new ArrayList<ClassBean>();
		factory = new AccessFactory(this,this);
		// 获取Application数据
		application = (Application) this.getApplicationContext();
		findView();
		// 获取列表数据
		String path = "http://ezm.example:8068/ezm/plugsDB.do?ac=myhistory";
		new GetDataAsyncTasksk().execute(path, "1");
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.ttv_title);
		title.setText("浏览记录");
		listView = (ListView) findViewById(R.id.collect_listview);
		listView.setOnItemClickListener(listItemClickListener);
	}

	/** 定义列表项点击事件 */
	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes list directly, matching the adapter built from that list.
			ClassBean bean=list.get(position);
			Intent intent=new Intent();
			intent.setClass(MyHistoryActivity.this, CoursesDetailActivity.class);
			intent.putExtra("id", bean.getId());
			intent.putExtra("type", "courses");
			startActivity(intent);
		}

	};

	/** 定义返回按钮事件 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();

		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// 获取列表数据
		String path = "http://ezm.example:8068/ezm/plugsDB.do?ac=myhistory";
		// Runs after onCreate on first start too, so two identical requests go out at launch. The
		// second reply again replaces list and the adapter.
		new GetDataAsyncTasksk().execute(path, "1");
	}


	@Override
	public void Infuse(Context context, ClassBean bean,
			List<ClassBean> beanList, int pageNumber, int loadcode) {
		Message msg=new Message();
		switch (loadcode) {
		case 1://初始化连接
			// Assigned before the message is sent so the handler reads the new list.
			list=beanList;
			msg.arg1=1;
			handler.sendMessage(msg);
			break;

		// arg1 2 reaches the handler's default branch and has no effect.
		case 2://加载更多接口
			msg.arg1=2;
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			// The load code arrives as a string; a non-numeric value throws NumberFormatException.
			int code=Integer.parseInt((String)params[1]);
			factory.getHistoryJson((String) params[0], code, application.getSessionId(),
					application.getAuth());
			return null;
		}
	}


}
