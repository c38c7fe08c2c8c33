/*
 * Shows online-course columns as a row of radio-button tabs above a ViewPager, with a sliding
 * cursor under the checked tab and a course list on each page. onCreate starts a background
 * request for the column list. Infuse stores each loaded list and posts a message to the handler,
 * so view work runs on the thread that created the handler. Handler case 1 sizes the cursor,
 * builds one page and one tab per column, checks tab 0 and requests the first column's content;
 * case 3 binds that content to the current page. Tab checks move the pager, and pager selections
 * click the matching tab and fetch content, so both stay in step through the shared index colus.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.OnlineCourseGaridAdapter;
import com.garvavia.educa.view.adapter.OpenMainAdapter;
import com.garvavia.educa.view.widget.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/***
 * 在线课程主界面
 */
public class OnlineCourseActivity extends Activity implements Inject_ClassBean {
	private ImageButton back;
	private TextView title;
	private Application application;
	private AccessFactory factory;// 工厂类
	/**
	 * Column beans in server order, replaced wholesale by Infuse; an index here matches a tab id,
	 * a page in viewlist and a button in rb_pages.
	 */
	private List<ClassBean> columnList;
	private List<ClassBean> contentList;
	/** Cursor宽度 **/
	private int cursorWidth;
	private RadioGroup tab_content;
	private SyncHorizontalScrollView mhsv;
	private RelativeLayout rl_scroll;
	private ImageView cursor;
	/**
	 * Left x of the tab checked last; it is the start point of the next cursor slide and is then
	 * set to the new tab's left.
	 */
	private int mCurrentCheckedRadioLeft;
	/**
	 * Index of the page being shown; onPageSelected sets it, and both the content request and
	 * handler case 3 read it, so content is bound to whichever page is current when the reply
	 * arrives.
	 */
	private int colus = 0;
	private List<View> viewlist;
	private List<RadioButton> rb_pages;
	private ViewPager vPager;
	private ListView listView;
	private OnlineCourseGaridAdapter listviewAdapter;
	private LayoutInflater mInflater;
	/**
	 * Built while the activity is constructed, so it runs on the main thread's looper; msg.arg1
	 * picks the case.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1: {
				// 栏目内容
				int size = columnList.size();
				// With no columns nothing is built and no content is requested, so the pager and
				// tab row stay empty.
				if (size > 0) {
					mInflater = LayoutInflater.from(OnlineCourseActivity.this);
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// 栏目少于4个时平分屏幕宽度，否则为屏幕的四分之一
					if (size < 4) {
						// For example, a 1080 px wide screen gives 360 px with 3 columns and 270
						// px with 6; each tab gets this same width, so four tabs fill the visible
						// row and the rest scroll.
						cursorWidth = dm.widthPixels / size;
					} else {
						cursorWidth = dm.widthPixels / 4;
					}
					ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
					cursor_Params.width = cursorWidth;// 初始化滑动下标的宽
					cursor.setLayoutParams(cursor_Params);
					// 初始化ViewPager的内容控件
					for (int i = 0; i < columnList.size(); i++) {
						// One page view per column, inflated without a parent; OpenMainAdapter
						// takes this list as its pages.
						viewlist.add(LayoutInflater
								.from(OnlineCourseActivity.this).inflate(
										R.layout.online_main_content, null));
					}
					OpenMainAdapter adapter = new OpenMainAdapter(viewlist);
					vPager.setAdapter(adapter);
					vPager.setCurrentItem(0);
					// initTabContent needs mInflater and cursorWidth set above, and initTabValue
					// loops over viewlist, so pages must be built before the tabs.
					initTabContent();
					initTabValue();
					((RadioButton) tab_content.getChildAt(0)).setChecked(true);
					// 栏目组装完成即获取第一个内容
					int id = columnList.get(colus).getId();
					String channelid = "2";// 内容
					int flag = 1;
					// This page size with curPage 1 asks for a column's whole course list in one
					// request.
					int pageSize = 9999;
					String path = String
							.format("http://courses.example:8068/portal/plugsDB.do?ac=onlinecourseview&nodeId=%s&curPage=%s&pageSize=%s", id,
									flag, pageSize);
					new GetDataAsyncTasksk().execute(path, channelid);
				}
				break;
			}
			case 3: {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				OpenMainAdapter myPagerAdapter = (OpenMainAdapter) vPager
						.getAdapter();
				// Looks up the page for colus and gives its list view a fresh adapter, which also
				// receives the screen width.
				View itemView = myPagerAdapter.getItemAtPosition(colus);
				listView = (ListView) itemView
						.findViewById(R.id.online_content_listview);
				listviewAdapter = new OnlineCourseGaridAdapter(
						OnlineCourseActivity.this, contentList,
						dm.widthPixels);
				listView.setAdapter(listviewAdapter);
				listView.setOnItemClickListener(gridItemClickListener);
				break;
			}
			// arg1 values 2 and 4, which Infuse posts for load code 2, end up here and change
			// nothing.
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes contentList directly, so the adapter must show items in that list's
			// order.
			ClassBean cb = contentList.get(position);
			Intent intent = new Intent();
			intent.setClass(OnlineCourseActivity.this, OpenDetailActivity.class);
			intent.putExtra("id", cb.getId());
			startActivity(intent);
		}
	};

	private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {
				// Tab ids are 0..n-1, so checkedId serves as both the child index and the page
				// index.
				if (tab_content != null && tab_content.getChildCount() > 0
						&& tab_content.getChildAt(checkedId) != null) {
					TranslateAnimation animation = new TranslateAnimation(
							mCurrentCheckedRadioLeft, ((RadioButton) tab_content
									.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					// setFillAfter keeps the cursor drawn at the end point, since the animation
					// does not move the view's layout position.
					animation.setFillAfter(true);
					// 执行位移动画
					cursor.startAnimation(animation);
					// Moving to a different page fires onPageSelected, which loads that column's
					// content.
					vPager.setCurrentItem(checkedId); // ViewPager 切换
					mCurrentCheckedRadioLeft = ((RadioButton) tab_content
							.getChildAt(checkedId)).getLeft();// 更新当前滑条位置

					// Scrolls the tab row so the checked tab sits two tab widths from the left
					// edge: with 270 px tabs, tab 4 at left 1080 minus tab 2 at left 540 gives
					// 540. Tabs 0 and 1 give a negative target. With fewer than three tabs,
					// getChildAt(2) is null and the exception lands in the catch below, after the
					// cursor and pager have already moved.
					mhsv.smoothScrollTo(
							(checkedId > 1 ? ((RadioButton) tab_content
									.getChildAt(checkedId)).getLeft() : 0)
									- ((RadioButton) tab_content.getChildAt(2))
											.getLeft(), 0);

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onclinecourse_main);
		rb_pages = new ArrayList<RadioButton>();
		viewlist = new ArrayList<View>();
		columnList = new ArrayList<ClassBean>();
		contentList = new ArrayList<ClassBean>();
		// The activity is passed for both constructor arguments; it is also the Inject_ClassBean
		// implementation whose Infuse stores loaded lists.
		factory = new AccessFactory(this, this);
		application = (Application) getApplicationContext();
		// Views and listeners must be wired before the column request starts, since its reply uses
		// cursor, vPager and tab_content.
		findView();
		// 获取在线课程的栏目数据
		new GetDataAsyncTasksk().execute("http://courses.example:8068/portal/plugsDB.do?ac=onlinecourse", "1");
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.ttv_title);
		title.setText(R.string.onlinecourse_main_title);
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll);
		mhsv.setSomeParam(rl_scroll, null, null, this);
		tab_content = (RadioGroup) findViewById(R.id.tab_content);
		tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);
		cursor = (ImageView) findViewById(R.id.cursor);
		vPager = (ViewPager) findViewById(R.id.vPager);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Fires for both swipes and tab checks; each selection issues a new content request,
			// even for a page seen before.
			colus = position;
			// 栏目内容
			int id = columnList.get(colus).getId();
			String channelid = "2";// 内容
			int flag = 1;
			int pageSize = 9999;
			String path = String.format("http://courses.example:8068/portal/plugsDB.do?ac=onlinecourseview&nodeId=%s&curPage=%s&pageSize=%s", id,
					flag, pageSize);
			new GetDataAsyncTasksk().execute(path, channelid);
			// performClick checks the matching tab, which runs onCheckedChanged to slide the
			// cursor and scroll the tab row; its setCurrentItem then targets the page already
			// selected.
			if (rb_pages != null && rb_pages.size() > position) {
				rb_pages.get(position).performClick();
			}
		}
	}

	private void initTabContent() {
		for (int i = 0; i < columnList.size(); i++) {
			RadioButton radioButton = (RadioButton) mInflater.inflate(
					R.layout.homepage_tabgroup_item, null);
			radioButton.getPaint().setFakeBoldText(true); // 设置字体为粗体
			// The id equals the column index so onCheckedChanged can use checkedId as a child
			// index; the width matches the cursor so one slide covers one tab.
			radioButton.setId(i);
			radioButton.setText(columnList.get(i).getTitle());
			radioButton.setLayoutParams(new ViewGroup.LayoutParams(
					cursorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			rb_pages.add(radioButton);
		}
	}

	private void initTabValue() {
		// Clears the group, then adds tabs in column order; the loop is bounded by viewlist's
		// size, so rb_pages and columnList need at least that many entries.
		tab_content.removeAllViews();
		for (int i = 0; i < viewlist.size(); i++) {
			rb_pages.get(i).setText(columnList.get(i).getTitle());
			tab_content.addView(rb_pages.get(i));
		}
	}

	@Override
	public void Infuse(Context context, ClassBean classBean,
			List<ClassBean> classBeanList, int pageNumber, int loadcode) {
		// pageNumber 1 with loadcode 1 carries the column list, and pageNumber 2 with loadcode 1
		// carries content for the current column; the loadcode 2 branches post arg1 2 or 4, which
		// the handler ignores.
		if (pageNumber == 1 && loadcode == 1) {
			columnList = classBeanList;
			Message msg = new Message();
			msg.arg1 = 1;
			handler.sendMessage(msg);
		} else if (pageNumber == 1 && loadcode == 2) {
			Message msg = new Message();
			msg.arg1 = 2;
			handler.sendMessage(msg);
		} else if (pageNumber == 2 && loadcode == 1) {
			// Replaced, not appended, so a tapped position always refers to the latest reply.
			contentList = classBeanList;
			Message msg = new Message();
			msg.arg1 = 3;
			handler.sendMessage(msg);
		} else if (pageNumber == 2 && loadcode == 2) {
			Message msg = new Message();
			msg.arg1 = 4;
			handler.sendMessage(msg);
		}
	}

	/*
	 * 从网络获取在线课程数据
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		// 进行异步操作
		// 供异步进行使用的事件的处理函数。
		@Override
		protected String doInBackground(Object... params) {
			String url = (String) params[0];
			// params[0] is the URL and params[1] is "1" for columns or "2" for content, passed as
			// a string and parsed here; any other number sends nothing, and a non-numeric value
			// throws.
			int channelId = Integer.parseInt((String) params[1]);
			if (channelId == 1) {
				// 栏目
				factory.getClassJson(url, channelId, application.getSessionId(),
						application.getAuth());
			} else if (channelId == 2) {
				// 内容
				factory.getOnlineCourseListJson(url, channelId,
						application.getSessionId(), application.getAuth());
			}
			// No result is passed on and onPostExecute is not overridden; loaded data reaches the
			// screen only through Infuse.
			return null;
		}

	}
}
