/*
 * Shows announcements in an XListView, fetched through AccessFactory from onCreate and again on
 * every onResume. Infuse keeps a successful result in list and posts arg1 to the handler, which
 * installs a new NewsAdapter unless the first entry reports a timeout. shownList follows whichever
 * list the adapter currently shows, so item clicks index the right data. The search button filters
 * list into list_search; an empty query restores the full list. Back needs two presses within
 * three seconds unless stuta is "Person".
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.NewsAdapter;
import com.garvavia.educa.view.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 该界面是主页面的新闻界面【"新闻应用"】
 */
public class TabNewsActivity extends Activity implements Inject_ClassBean {
	private final String TAG = "TabNewsActivity";
	private AccessFactory factory;
	/**
	 * 返回键
	 */
	private ImageButton back, search_but;

	/**
	 * 标题
	 */
	private TextView title;

	/**
	 * listview内容
	 */
	private XListView listView;
	private NewsAdapter adapter;

	/**
	 * 搜索框
	 */
	private EditText search_content;

	/**
	 * 应用实例
	 */
	private Application application;

	/**
	 * Compared with "Person" in onKeyDown to choose between an immediate finish and the two-press
	 * exit.
	 */
	private String stuta;

	/**
	 * Full result of the last successful fetch; Infuse replaces it rather than appending to it.
	 */
	private List<ClassBean> list;

	// 搜索内容的集合
	private List<ClassBean> list_search = new ArrayList<ClassBean>();

	// 当前列表中显示的数据
	private List<ClassBean> shownList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_news);
		application = (Application) getApplicationContext();
		factory = new AccessFactory(this, this);
		list = new ArrayList<ClassBean>();

		findView();
		// The second argument "1" is parsed and passed on to getNewsJson as the page number.
		new GetDataAsyncTasksk()
				.execute(
						"http://portal.example:8068/ezm/plugsDB.do?ac=announcement&curPage=1&pageSize=99999",
						"1");

		// 给Listview的选项进行监听点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by one before indexing shownList, so position 1 maps to
				// index 0.
				ClassBean newscontent = shownList.get(position - 1);
				Intent intent = new Intent(TabNewsActivity.this, NewsContentsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", newscontent.getTitle());
				bundle.putString("time", newscontent.getPubtime());
				bundle.putString("content", newscontent.getDesc());
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

	}

	/**
	 * 查找控件并注册
	 */
	private void findView() {
		// 标题栏上面控件
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// INVISIBLE hides the button but keeps its space in the title bar.
		back.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.ttv_title);
		title.setText(R.string.news_title);

		// listview控件的注册
		listView = (XListView) findViewById(R.id.news_list);
		// 设置XlistView可加载但不能刷新
		listView.setPullLoadEnable(true);
		// Only pull-to-load is enabled; onRefresh has no body.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(listViewListener);

		search_content = (EditText) findViewById(R.id.et_search_for);
		search_but = (ImageButton) findViewById(R.id.ib_search_btn);

		search_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = search_content.getText().toString();
				// Each search starts from a new empty list, so the one shown keeps its rows. A match
				// is a case-sensitive substring in either the title or the description.
				list_search = new ArrayList<ClassBean>();
				// A non-empty query filters the full list; an empty one warns and puts the full
				// list back.
				if (!"".equals(content)) {
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getTitle().contains(content)
								|| list.get(i).getDesc().contains(content)) {
							list_search.add(list.get(i));
						}
					}
					// With no match the list on screen stays unchanged and only a toast appears.
					if (list_search.size() > 0) {
						NewsAdapter adapter_search = new NewsAdapter(TabNewsActivity.this,
								list_search);
						listView.setAdapter(adapter_search);
						shownList = list_search;
						adapter_search.notifyDataSetChanged();
					} else {
						Toast.makeText(TabNewsActivity.this, "没有搜索到相匹配内容", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(TabNewsActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
					adapter = new NewsAdapter(TabNewsActivity.this, list);
					listView.setAdapter(adapter);
					shownList = list;

					adapter.notifyDataSetChanged();
				}

			}
		});


	}

	/**
	 * XlistView中可加载的监听
	 */
	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			// With no data the footer hint is hidden. Otherwise the first entry's paging fields
			// decide whether another request is made.
			if (list.size() == 0) {
				findViewById(R.id.xlistview_footer_hint_textview).setVisibility(View.INVISIBLE);
			} else {
				ClassBean classBean = list.get(0);
				int currpage = classBean.getCurrpage();
				int totalpagnum = classBean.getTotalPageNum();
				// Example: currpage 1 with totalpagnum 3 sends another request; 3 of 3 calls
				// onLoad to close the footer.
				if (currpage < totalpagnum) {
					String path1 = "http://portal.example:8068/ezm/plugsDB.do?ac=announcement&curPage=1&pageSize=99999";
					new GetDataAsyncTasksk().execute(String.format(path1, ++currpage), "1");

				} else {
					onLoad();
				}
			}
		}
	};

	/**
	 * 加载完毕结束实例化不可加载的状态的方法
	 */
	protected void onLoad() {
		// Ends both the refresh and load-more states so the footer stops showing progress.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	protected void onResume() {
		super.onResume();		
		// Because onResume also follows onCreate, the first launch starts two requests.
		new GetDataAsyncTasksk()
				.execute(
						"http://portal.example:8068/ezm/plugsDB.do?ac=announcement&curPage=1&pageSize=99999",
						"1");
		
		keyBackClickCount = 0;
		
	}
	private int keyBackClickCount = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 当点下的是后退键时
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("Person".equals(stuta)) {
				finish();
			} else {
				// Same two-press scheme as the more tab: the first press warns and arms a 3-second
				// reset, and the second within that time sets the login state to 0 and finishes.
				switch (keyBackClickCount++) {
				case 0:
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							keyBackClickCount = 0;
						}
					}, 3000);
					break;
				case 1:
					application.setIsLogin(0);
					finish();
					break;
				default:
					break;
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * 处理线程返回来的数据
	 */
	@Override
	public void Infuse(Context context, ClassBean item, List<ClassBean> list2, int pageNumber,
			int loadcode) {
		Message msg = new Message();
		// Loadcode 1 replaces list and posts arg1 1; loadcode 2 posts arg1 2. Any other code sends
		// nothing.
		switch (loadcode) {
		case 1:
			list = list2;
			msg.arg1 = 1;
			handler.sendMessage(msg);
			break;

		case 2:
			msg.arg1 = 2;
			handler.sendMessage(msg);
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				if (list != null && !list.isEmpty()) {
					Log.d(TAG, list.get(0).getConnTimeoutStatus());
					// A timeout is marked by the first entry's connection status. In that case the
					// adapter already on screen is kept.
					if (list.get(0).getConnTimeoutStatus().equals("网络请求超时")) {
						Toast.makeText(TabNewsActivity.this, "网络请求超时，请重试", Toast.LENGTH_SHORT)
								.show();
					} else {
						adapter = new NewsAdapter(TabNewsActivity.this, list);
						listView.setAdapter(adapter);
						shownList = list;
						// shownList is updated with the adapter so later clicks read from the list
						// now displayed.
						adapter.notifyDataSetChanged();
					}
				}

				else {
					Toast.makeText(TabNewsActivity.this, "请求数据失败,请重试", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Toast.makeText(TabNewsActivity.this, "请求数据失败,请重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... arg0) {

			int pagage = Integer.parseInt((String) arg0[1]);

			factory.getNewsJson((String) arg0[0], pagage, application.getSessionId(),
					application.getAuth());

			return null;
		}
	}
}
