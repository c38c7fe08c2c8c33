/*
 * Shows a screen of columns as swipeable pages, with a matching row of radio-button tabs and a
 * sliding cursor under them. Loading runs in steps keyed by a request code: code 1 fetches the
 * column list, code 2 fetches page one of the selected column, and code 3 fetches the next page
 * for load-more. GetDataAsyncTasksk passes each code to AccessFactory off the main thread. Infuse
 * stores the returned lists and posts a message, and the handler built in findView switches on its
 * arg1. Fields colus and id hold the selected page index and its column id, which the pager, tab
 * and load-more code all share.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.OpenMainAdapter;
import com.garvavia.educa.view.adapter.ShifengGaridAdapter;
import com.garvavia.educa.view.widget.SyncHorizontalScrollView;
import com.garvavia.educa.view.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 师风师德界面
 */
public class ShiFengEducationActivity extends Activity implements
		Inject_ClassBean {
	private ImageButton back;
	private ImageView cursor;// 动画图片
	private TextView title;
	/**
	 * Width in pixels of each tab and of the cursor, set when the column list arrives.
	 */
	private int cursorWidth;
	private Handler handler;
	/**
	 * Column id of the selected page, used in the content and load-more URLs.
	 */
	private int id;

	private LayoutInflater mInflater;

	private AccessFactory factory;
	private Application application;

	private List<ClassBean> columnList;
	/**
	 * Items of the most recent content response only; Infuse replaces it on every successful load.
	 */
	private List<ClassBean> contentList;
	/**
	 * Every item loaded for the current column, page after page, in display order. It is cleared
	 * on page change and used to resolve list clicks.
	 */
	private List<ClassBean> allList = new ArrayList<ClassBean>();
	private ViewPager vPager;

	private List<View> viewlist;

	private ShifengGaridAdapter gridAdapter;

	private XListView listView;

	/**
	 * Index of the selected page. It starts at 0, so the first column loads first.
	 */
	private int colus = 0;
	private SyncHorizontalScrollView mhsv;
	private RadioGroup tab_content;
	private RelativeLayout rl_scroll;

	private List<RadioButton> rb_pages;

	/**
	 * Left edge of the last checked tab, used as the start point of the next cursor animation.
	 */
	private int mCurrentCheckedRadioLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shifeng);
		rb_pages = new ArrayList<RadioButton>();
		viewlist = new ArrayList<View>();
		columnList = new ArrayList<ClassBean>();
		contentList = new ArrayList<ClassBean>();
		/**
		 * 以下是用于解析师风师德栏目的数据源后取得jason数据并且解析，然后取出数据
		 */
		factory = new AccessFactory(this, this);
		application = (Application) this.getApplicationContext();
		// findView must run before the first request, because Infuse posts to the handler that
		// findView creates.
		findView();
		new GetDataAsyncTasksk()
				.execute(
						"http://edu.example:8068/ezm/plugsDB.do?ac=shifengedu",
						"1");
	}

	/**
	 * 刷新和加载事件完成
	 */
	protected void onLoad() {
		// Ends both pull indicators. It runs after a load-more result, after a failure, and when
		// no further page exists.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			// The last item of the latest response carries the paging state. For example, currpage
			// 2 of totalpagnum 5 requests page 3 of column id, with ten items per page and code 3.
			// At page 5 of 5, it only stops the spinner.
			if (contentList.size() > 0) {
				ClassBean bean = contentList.get(contentList.size() - 1);
				int currpage = bean.getCurrpage();
				int totalpagnum = bean.getTotalPageNum();
				if (currpage < totalpagnum) {
					int page = currpage + 1;
					String path = String
							.format("http://edu.example:8068/ezm/plugsDB.do?ac=shifengeduview&nodeId=%s&curPage=%s&pageSize=%s",
									id, page, 10);
					new GetDataAsyncTasksk().execute(path, "3");
				} else {
					onLoad();
				}
			} else {
				onLoad();
			}
		}
	};

	private void findView() {
		// 返回键
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		// 标题
		title = (TextView) findViewById(R.id.ttv_title);
		title.setText(R.string.shifeng_edu_main_title);

		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll);
		mhsv.setSomeParam(rl_scroll, null, null, this);

		tab_content = (RadioGroup) findViewById(R.id.tab_content);
		tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);

		// 初始化动画
		cursor = (ImageView) findViewById(R.id.cursor);

		vPager = (ViewPager) findViewById(R.id.vPager);

		vPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Runs on the main thread and applies each result. Values 1, 3, 5 and 6 are handled; 2 and
		// 4, which Infuse also sends, match no case.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {

				switch (msg.arg1) {
				case 1:

					// 栏目数据已取得，生成页面和标签并加载第一个栏目的内容
					int size = columnList.size();
					if (size > 0) {

						mInflater = LayoutInflater.from(ShiFengEducationActivity.this);
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						// Up to four tabs share the screen width, and size is above zero here. For
						// example, on a 1080-pixel screen three columns give 360 pixels each, and
						// six columns give 270, so the extra tabs need horizontal scrolling.
						if (size < 4) {
							cursorWidth = dm.widthPixels / size;
						} else {
							cursorWidth = dm.widthPixels / 4;
						}

						ViewGroup.LayoutParams cursor_Params = cursor
								.getLayoutParams();
						cursor_Params.width = cursorWidth;// 设置图片宽度为屏幕的n分之一

						cursor.setLayoutParams(cursor_Params);

						// Inflates one page per column, so page index, tab index and column index
						// line up.
						for (int i = 0; i < columnList.size(); ++i) {
							viewlist.add(LayoutInflater.from(ShiFengEducationActivity.this).inflate(
									R.layout.shifeng_main_content, null));
						}
						OpenMainAdapter adapter = new OpenMainAdapter(viewlist);
						vPager.setAdapter(adapter);
						vPager.setCurrentItem(0);
						// initTabContent builds the buttons with mInflater, which is set just
						// above. initTabValue then adds them to the group, so the order of these
						// calls matters.
						initTabContent();
						initTabValue();
						// 设置 一个选中 的 RadioButton
						((RadioButton) tab_content.getChildAt(0)).setChecked(true);
						// Checking the first tab fires the tab listener, which places the cursor.
						// Page one of column colus is then fetched with code 2.
						id = columnList.get(colus).getId();
						String path = String
								.format("http://edu.example:8068/ezm/plugsDB.do?ac=shifengeduview&nodeId=%s&curPage=%s&pageSize=%s",
										id, 1, 10);
						new GetDataAsyncTasksk().execute(path, "2");
					}

					break;

				// The first page of a column has arrived. A fresh adapter over contentList is
				// attached to the list view of the selected page, so every page switch rebuilds
				// that list.
				case 3:
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);

					OpenMainAdapter myPagerAdapter = (OpenMainAdapter) vPager
							.getAdapter();

					View vi = myPagerAdapter.getItemAtPosition(colus);

					listView = (XListView) vi
							.findViewById(R.id.shifeng_main_content_listview);
					listView.setDivider(null);
					// Pull refresh is off and the refresh callback is empty, so only load-more is
					// active.
					listView.setPullLoadEnable(true);
					listView.setPullRefreshEnable(false);
					listView.setOnItemClickListener(gridItemClickListener);
					listView.setXListViewListener(listViewListener);
					gridAdapter = new ShifengGaridAdapter(ShiFengEducationActivity.this,
							contentList, dm.widthPixels);
					listView.setAdapter(gridAdapter);

					// 数据加载完成后恢复可用
					listView.setEnabled(true);

					break;
				case 5:
					// 刷新页面
					gridAdapter.appendToList(contentList);
					gridAdapter.notifyDataSetChanged();
					onLoad();
					break;
				case 6:
					// 加载更多失败
					onLoad();
					break;
				}
				super.handleMessage(msg);
			}

		};
	}

	/**
	 * Opens ShiFengContentsActivity for the clicked item, passing its id, title, time, description
	 * and image path as extras.
	 */
	private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 列表带有头部，位置需减一
			ClassBean bean = allList.get(position - 1);
			Intent intent = new Intent();
			intent.setClass(ShiFengEducationActivity.this, ShiFengContentsActivity.class);
			intent.putExtra("id", bean.getId());
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("time", bean.getPubtime());
			intent.putExtra("desc", bean.getDesc());
			intent.putExtra("img", bean.getImgPath());
			startActivity(intent);
		}
	};

	/** 初始化 Tab 条目 */
	private void initTabContent() {
		// Each button's id is its index, so the tab listener can use checkedId directly as both
		// child index and page index.
		for (int i = 0; i < columnList.size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.homepage_tabgroup_item, null);
			rb.getPaint().setFakeBoldText(true);
			rb.setId(i);
			rb.setText(columnList.get(i).getTitle());
			System.out.println("columnList" + columnList.get(i).getId());
			rb.setLayoutParams(new ViewGroup.LayoutParams(cursorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rb_pages.add(rb);
		}
	}

	/** 初始化 Tab 条目， */
	private void initTabValue() {
		tab_content.removeAllViews();
		// Loops over viewlist, which has one page per column, so the indexes into rb_pages and
		// columnList stay in range.
		for (int i = 0; i < viewlist.size(); i++) {
			rb_pages.get(i).setText(columnList.get(i).getTitle());
			tab_content.addView(rb_pages.get(i));
		}
	}

	/**
	 * 子线程获取数据
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... arg0) {
			// arg0[0] is the URL and arg0[1] is the request code as a string. Codes 2 and 3 make
			// the same call and differ only in the code handed to the factory; other codes do
			// nothing.
			int code = Integer.parseInt((String) arg0[1]);
			if (code == 1) {
				factory.getClassJson((String) arg0[0], code,
						application.getSessionId(), application.getAuth());

			} else if (code == 2) {

				factory.getShiFengListJson((String) arg0[0], code, 
						application.getSessionId(), application.getAuth());
			} else if (code == 3) {
				factory.getShiFengListJson((String) arg0[0], code, 
						application.getSessionId(), application.getAuth());
			}
			return null;
		}
	}

	/**
	 * tab监听事件
	 */
	private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// 定义手动设置单选框选中的某项的动画
			try {
				if (tab_content != null && tab_content.getChildCount() > 0) {
					if (tab_content.getChildAt(checkedId) != null) {
						// Slides the cursor from the previous tab's left edge to the checked tab's
						// left edge in 100 ms.
						TranslateAnimation animation = new TranslateAnimation(
								mCurrentCheckedRadioLeft, (tab_content
										.getChildAt(checkedId)).getLeft(), 0f, 0f);
						animation.setInterpolator(new LinearInterpolator());
						animation.setDuration(100);
						// 将此属性设置为true，动画结束时，将保持动画最后时的状态
						animation.setFillAfter(true);

						// 执行位移动画
						cursor.startAnimation(animation);
						// Moving the pager to a different page fires onPageSelected, which loads
						// that column.
						vPager.setCurrentItem(checkedId);
						mCurrentCheckedRadioLeft = (tab_content
								.getChildAt(checkedId)).getLeft();
						// From the third tab on, this scrolls so that the checked tab lands where
						// child 2 sits. For example, with 270-pixel tabs child 2 starts at 540, so
						// checking tab 4 (at 1080) scrolls to 540. Tabs 0 and 1 target 0 - 540.
						mhsv.smoothScrollTo((checkedId > 1 ? (tab_content
								.getChildAt(checkedId)).getLeft() : 0)
								- (tab_content.getChildAt(2)).getLeft(), 0);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * viewpager滑动事件
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

			// A new column starts here, so old items are cleared to keep click positions matched
			// to the new list.
			allList.clear();
			colus = position;
			id = columnList.get(colus).getId();
			String path = String
					.format("http://edu.example:8068/ezm/plugsDB.do?ac=shifengeduview&nodeId=%s&curPage=%s&pageSize=%s",
							id, 1, 10);
			// 刷新数据的时候让他不可以滑动
			if (listView != null) {
				// The list stays disabled until case 3 installs the new adapter and re-enables it.
				listView.setEnabled(false);
			}
			new GetDataAsyncTasksk().execute(path, "2");

			// Clicking the matching tab keeps the tab row and cursor in step with swipes.
			if (rb_pages != null && rb_pages.size() > position) {
				rb_pages.get(position).performClick();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * 返回按钮点击事件
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ShiFengEducationActivity.this.finish();
		}
	};
	

	/**
	 * Maps each (pagenumber, loadCode) pair to a handler message, with pagenumber following
	 * request codes 1 to 3. loadCode 1 stores the list before sending, so the handler reads data
	 * that is already assigned. loadCode 2 only sends a message. For example, pagenumber 3 with
	 * loadCode 1 replaces contentList, appends to allList and sends 5, while pagenumber 3 with
	 * loadCode 2 sends 6 to stop the spinner.
	 */
	@Override
	public void Infuse(Context context, ClassBean classBean,
			List<ClassBean> classBeansList, int pagenumber, int loadCode) {

		if (pagenumber == 1 && loadCode == 1) {		
			columnList = classBeansList;
			// 获取标题和分页条目
			Message msg = new Message();
			msg.arg1 = 1;
			handler.sendMessage(msg);
		} else if (pagenumber == 1 && loadCode == 2) {
			Message msg = new Message();
			msg.arg1 = 2;
			handler.sendMessage(msg);
		} else if (pagenumber == 2 && loadCode == 1) {
			contentList = classBeansList;
			allList.addAll(classBeansList);
			Message msg = new Message();
			msg.arg1 = 3;
			handler.sendMessage(msg);
		} else if (pagenumber == 2 && loadCode == 2) {
			Message msg = new Message();
			msg.arg1 = 4;
			handler.sendMessage(msg);
		} else if (pagenumber == 3 && loadCode == 1) {
			contentList = classBeansList;
			allList.addAll(classBeansList);
			Message msg = new Message();
			msg.arg1 = 5;
			handler.sendMessage(msg);
		} else if (pagenumber == 3 && loadCode == 2) {
			Message msg = new Message();
			msg.arg1 = 6;
			handler.sendMessage(msg);
		}

	}

}
