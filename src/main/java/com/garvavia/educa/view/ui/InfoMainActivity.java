/*
 * Lists news items page by page in an XListView. onCreate requests page 1 of 10 items on a
 * background task, and Infuse turns each result into a handler message that builds the adapter,
 * shows the reload view, or appends a later page. Pulling to load more reads the current and total
 * page numbers from the last item and requests the next page until the two match. Tapping an item
 * opens InfoContentsActivity with its id, and the reload button clears the list and repeats the
 * page-1 request.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.InfoMainAdapter;
import com.garvavia.educa.view.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class InfoMainActivity extends Activity implements Inject_ClassBean
{

	private ImageButton back;// 返回
	private TextView title;// 标题
	private XListView listView;// 显示资讯的列表
	private LinearLayout reloadLayout;//获取数据失败后显示的重新加载的图标
	private ImageButton reloadBtn;//重新加载按钮
	private AccessFactory factory;
	private List<ClassBean> list;
	private InfoMainAdapter adapter;
	private Application application;

	/**
	 * arg1 1 shows the first page. arg1 2 swaps the list for the reload view. arg1 3 appends the
	 * next page and shows the list.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.arg1)
			{
				case 1 :
					// A new adapter is needed because Infuse replaced list with the page-1 list,
					// so an earlier adapter would still hold the previous object.
					adapter = new InfoMainAdapter(InfoMainActivity.this, list);
					listView.setAdapter(adapter);
					break;
				case 2 :
					// On a failed first page the list is hidden and the reload button takes its
					// place until it is tapped.
					listView.setVisibility(View.GONE);
					reloadLayout.setVisibility(View.VISIBLE);
					break;
				case 3 :
					// The page is appended here on the main thread. A new adapter is built because
					// Infuse may have replaced the list reference.
					list.addAll((List<ClassBean>) msg.obj);
					adapter = new InfoMainAdapter(InfoMainActivity.this, list);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					onLoad();
					break;
				default :
					break;
			}
			super.handleMessage(msg);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_main);
		
		list = new ArrayList<ClassBean>();
		
		factory = new AccessFactory(this, this);
		application = (Application)getApplicationContext();
		findView();

		String path = String.format("http://edu.example:8068/ezm/plugsDB.do?ac=eduinfo&curPage=%s&pageSize=%s", 1,10);
		
		new GetDataAsyncTasksk().execute(path,"1");
	}

	private void findView()
	{
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);

		title = (TextView) findViewById(R.id.ttv_title);
		title.setText(R.string.info_title);

		listView = (XListView) findViewById(R.id.info_main_list);
		// Only pull-up loading is enabled. Pull-down refresh is off, which matches the empty
		// onRefresh.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setXListViewListener(listViewListener);

		reloadLayout = (LinearLayout)findViewById(R.id.load_layout);
		reloadBtn = (ImageButton) findViewById(R.id.reload);
		reloadBtn.setOnClickListener(reloadClickListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			System.out.println(position);
			// The row position is one ahead of the list index, so position 1 reads list.get(0).
			ClassBean bean = list.get(position - 1);
			Intent intent = new Intent();
			intent.setClass(InfoMainActivity.this, InfoContentsActivity.class);
			intent.putExtra("id", bean.getId());
			startActivity(intent);
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};

	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener()
	{

		@Override
		public void onRefresh()
		{
		}

		@Override
		public void onLoadMore()
		{
			if (list == null || list.isEmpty()) {
				// With no items loaded there is no page number to continue from, so only a toast
				// is shown.
				Toast.makeText(InfoMainActivity.this, "没有更多数据", 100).show();
			}else{
				//获取总页数与当前页数
				ClassBean  bean = list.get(list.size() - 1);
				int currpage = bean.getCurrpage();
				int totalpagnum = bean.getTotalPageNum();
				// Example: if the last item reports page 2 of 5, page 3 is requested with load
				// code "2"; at page 5 of 5, onLoad just closes the footer.
				if(currpage < totalpagnum){
					int page = currpage + 1;
					//重新请求下一页的数据
					String path = String.format("http://edu.example:8068/ezm/plugsDB.do?ac=eduinfo&curPage=%s&pageSize=%s", page,10);
					new GetDataAsyncTasksk().execute(path,"2");
				}else{
					onLoad();
				}
			}
		}

	};

	/**
	 * 停止加载
	 */
	protected void onLoad()
	{
		// Called after a page is appended and when no further page exists, so the footer stops
		// either way.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
	
	/**
	 * 重新加载的按钮点击事件
	 */
	private View.OnClickListener reloadClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v)
		{
			// The request is the same page-1, size-10 query that onCreate makes, so a successful
			// reload goes through handler case 1 again.
			list.clear();
			reloadLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			String path = String.format("http://edu.example:8068/ezm/plugsDB.do?ac=eduinfo&curPage=%s&pageSize=%s", 1,10);
			new GetDataAsyncTasksk().execute(path,"1");
		}
	};
	
	/**
	 * Parses the load code from params[1] and lets the factory fetch the list. The null return is
	 * unused because results come through Infuse.
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String>{

		@Override
		protected String doInBackground(Object... params)
		{
			int code = Integer.parseInt((String) params[1]);
			factory.getInfoListJson((String) params[0], code,application.getSessionId(),application.getAuth());
			return null;
		}
	}

	@Override
	public void Infuse(Context context, ClassBean bean, List<ClassBean> beanList,
			int pageNumber, int loadcode)
	{
		// A successful page 1 swaps in the received list before posting, so the handler's new
		// adapter wraps that list.
		if(pageNumber == 1 && loadcode == 1){//第一页数据加载成功
			
			this.list = beanList;
			
			Message msg = new Message();
			msg.arg1 = 1;
			handler.sendMessage(msg);
			
		}else if(pageNumber == 1 && loadcode == 2){//第一页数据加载失败
			
			Message msg = new Message();
			msg.arg1 = 2;
			handler.sendMessage(msg);
			
		}else if(pageNumber == 2 && loadcode == 1){//第二页数据加载成功
			
			// Items are appended only for pageNumber 2 with loadcode 1, by handler case 3. Every
			// other combination is ignored.
			Message msg = new Message();
			msg.arg1 = 3;
			msg.obj = beanList;
			handler.sendMessage(msg);
		}
	}
}
