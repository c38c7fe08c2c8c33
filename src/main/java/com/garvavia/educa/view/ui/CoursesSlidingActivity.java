/*
 * Shows a course browser with a sliding side menu of categories and a paged main list of courses.
 * onCreate asks for the category list with request code 1, and GetDataAsyncTasksk runs each
 * request off the main thread. Infuse receives results with a pageNumber and loadcode, stores
 * lists into slidingList or contentList, and posts a numbered message to handler, which updates
 * adapters or shows the reload panel on the main thread. Choosing a category or sort order clears
 * contentList and requests page 1 with code 2. Pulling past the end requests the next page with
 * code 3 and appends it, and vertical drags toggle the title bar's hidden state.
 */
package com.garvavia.educa.view.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.ClassListAdapter;
import com.garvavia.educa.view.slidingmenu.SlidingMenu;
import com.garvavia.educa.view.ui.base.BaseSlidingFragmentActivity;
import com.garvavia.educa.view.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程的滑动窗，内有2个窗口（主窗口，左窗口）
 * 
 */
public class CoursesSlidingActivity extends BaseSlidingFragmentActivity implements
		Inject_ClassBean, Animation.AnimationListener
{

	private SlidingMenu sm;

	private SimpleAdapter lvAdapter;
	private ListView lvTitle; // 后窗口的列表
	/**
	 * Key under which getData stores each category title; the SimpleAdapter maps this key to the
	 * row's text view.
	 */
	private final String LIST_TEXT = "text";
	/**
	 * Row index the side-list adapter highlights when it builds rows; it stays 0 in this class, so
	 * the first category is marked, matching the category requested in handler case 1.
	 */
	private int mTag = 0;

	private LinearLayout llGoHome; // 返回主窗口的按钮
	private ImageButton back;// 返回上个页面的按钮

	private ImageButton reloadBtn; // 重新加载按钮
	private LinearLayout reload_layout; // 网络慢时，显示重新加载
	
	private ClassListAdapter listAdapter;

	/**
	 * Main course list; it has a header row, so click positions are one higher than contentList
	 * indices, and it gets an adapter only when handler case 3 runs.
	 */
	private XListView contentListView;

	private RadioGroup group; // 内容框架上面的排列方式

	private View title; // 主窗口的标题栏

	private TextView top_title; // 最上面的标题栏文字

	/**
	 * Infuse can replace this list object, which is why handler case 3 builds a new
	 * ClassListAdapter around the current reference.
	 */
	private List<ClassBean> contentList; // 内容框架所加载的内容

	private int classId; // 接收上一个界面的id

	/**
	 * 侧滑列表中当前选中条目的id，用来请求主窗口的内容
	 */
	private int listId;

	private List<ClassBean> slidingList; // 侧滑列表的数据
	/**
	 * Reset to 1 whenever the category or sort changes; onLoadMore sets it to the last loaded page
	 * plus one, and reload reuses it.
	 */
	private int currsize = 1; // 页面加载内容的当前页

	/**
	 * Read by reloadClickListener: 1 means retry the category request, any other value retries the
	 * course page.
	 */
	private int pageNumbers; // 最近一次回调的页面编号

	
	private AccessFactory factory;
	/**
	 * Supplies the session id and auth values sent with every request.
	 */
	private Application application;
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initSlidingMenu();
		setContentView(R.layout.courses_sliding);

		// The category id comes from the "nodeId" extra and defaults to 0 when absent; it becomes
		// the parentId of the category request.
		classId = getIntent().getIntExtra("nodeId", 0);
		factory = new AccessFactory(this, this);
		application=(Application) getApplicationContext();

		slidingList = new ArrayList<ClassBean>(); // 侧滑列表的数据
		contentList = new ArrayList<ClassBean>(); // 内容框架的初始list长度为0

		// Created over the empty list now but not attached to contentListView until handler case
		// 3.
		listAdapter = new ClassListAdapter(this, contentList);

		findView();

		String path = String.format("http://api.example:8068/ezm/plugsDB.do?ac=coursecenter&parentId=%s", classId);
		new GetDataAsyncTasksk().execute(path, "1");
	}

	/**
	 * 查找控件并设置监听器
	 */
	private void findView()
	{
		// Must run after setContentView, since findViewById returns null for views not yet in the
		// layout.
		title = findViewById(R.id.main_title);

		llGoHome = (LinearLayout) findViewById(R.id.Linear_above_toHome);
		llGoHome.setOnClickListener(homeClickListener);
		llGoHome.setVisibility(View.VISIBLE);

		lvTitle = (ListView) findViewById(R.id.behind_list_show);
		lvTitle.setOnItemClickListener(slidingItemClickListener);

		top_title = (TextView) findViewById(R.id.ttv_title);
		top_title.setText("课程列表");

		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);

		group = (RadioGroup) findViewById(R.id.courses_sliding_radioGroup);
		group.setOnCheckedChangeListener(checkedChangeListener);

		reload_layout = (LinearLayout) findViewById(R.id.load_layout);
		reloadBtn = (ImageButton) findViewById(R.id.reload);
		reloadBtn.setOnClickListener(reloadClickListener);

		contentListView = (XListView) findViewById(R.id.content_listview);
		// Only the footer load-more gesture is enabled; pull-to-refresh is off, so onRefresh only
		// resets the indicators.
		contentListView.setPullLoadEnable(true);
		contentListView.setPullRefreshEnable(false);

		contentListView.setOnItemClickListener(itemClickListener);
		contentListView.setXListViewListener(listViewListener);

	}

	/**
	 * 初始化左窗口的界面
	 */
	private void initSlidingMenu()
	{
		setBehindContentView(R.layout.behind_slidingmenu);
		sm = getSlidingMenu();

		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setTouchModeAbove(1);
		sm.setShadowDrawable(R.drawable.slidingmenu_shadow);

		sm.setBehindScrollScale(0.0f);
	}

	/**
	 * Ends both the header refresh and footer loading indicators and stamps the refresh time;
	 * handler calls it after every message, and onLoadMore calls it when no further page exists.
	 */
	protected void onLoad()
	{
		contentListView.stopRefresh();
		contentListView.stopLoadMore();

		contentListView.setRefreshTime("刚刚");
	}

	/**
	 * 返回主页面的homeClickListener,调用showMenu方法弹出左窗口
	 */
	private View.OnClickListener homeClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showMenu();
		}
	};

	/**
	 * 返回上一个页面的backClickListener
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};

	/**
	 * 生成侧滑菜单列表的数据
	 * 
	 * @return
	 */
	private List<Map<String, Object>> getData()
	{
		// Builds one map per category holding its title under the "text" key; an empty slidingList
		// yields an empty list.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < slidingList.size(); i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", slidingList.get(i).getTitle());
			list.add(map);
		}
		return list;
	}

	/**
	 * 主界面的课程条目监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3)
		{
			// 减去列表头部占用的位置
			ClassBean classBean = contentList.get(position - 1);
			Intent intent = new Intent();
			
			intent.setClass(CoursesSlidingActivity.this,
					CoursesDetailActivity.class);
			
			intent.putExtra("id", classBean.getId());
			startActivity(intent);
		}

	};

	/**
	 * 左侧侧滑菜单的条目监听 slidingItemClickListener
	 */
	private AdapterView.OnItemClickListener slidingItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3)
		{
			// The list's tag holds the row view currently highlighted; tapping that same row only
			// closes the menu without reloading, otherwise the old row loses its highlight first.
			if (lvTitle.getTag() != null)
			{
				if (lvTitle.getTag() == arg1)
				{
					showContent();
					return;
				}
				else
				{
					((View) lvTitle.getTag()).setBackgroundColor(Color.TRANSPARENT);
				}

			}

			lvTitle.setTag(arg1);
			arg1.setBackgroundResource(R.drawable.back_behind_list);
			showContent();

			// Clearing first empties the visible list so courses of the old category don't linger
			// while the new page loads; paging restarts at 1 with the current sort, e.g. listId 12
			// and sort "hot" give nodeId=12&curPage=1&pageSize=10&sort=hot.
			contentList.clear();
			listAdapter.notifyDataSetChanged();

			listId = slidingList.get(position).getId();
			currsize = 1;
			String path = String.format("http://api.example:8068/ezm/plugsDB.do?ac=coursecenterview&nodeId=%s&curPage=%s&pageSize=%s&sort=%s",
					listId, currsize, 10,sort);

			new GetDataAsyncTasksk().execute(path, "2");
		}
	};

	/**
	 * 内容列表监听器 listViewListener
	 */
	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener()
	{

		@Override
		public void onRefresh()
		{
			// Refresh is disabled in findView, so this only stops the indicators.
			onLoad();
		}

		@Override
		public void onLoadMore()
		{
			// The last loaded course carries the paging state: with currpage 2 and totalpage 5,
			// currsize becomes 3 and page 3 is requested with code "3", whose results are
			// appended; at currpage 5, or with an empty list, only the footer is stopped.
			if (contentList.size() != 0)
			{
				ClassBean bean = contentList.get(contentList.size() - 1);
				int currpage = bean.getCurrpage();
				int totalpage = bean.getTotalPageNum();
				if (currpage < totalpage)
				{
					currsize = currpage + 1;
					String path = String.format("http://api.example:8068/ezm/plugsDB.do?ac=coursecenterview&nodeId=%s&curPage=%s&pageSize=%s&sort=%s",
							listId, currsize, 10,sort);
					new GetDataAsyncTasksk().execute(path, "3");
				}
				else
				{
					onLoad();
				}
			}
			else
			{
				onLoad();
			}
		}
	};

	/** 当前的排列方式 */
	private String sort="hot";
	/**
	 * 内容框架的排列顺序监听 checkedChangeListener
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1)
		{
			// Every sort change restarts at page 1 within the current listId; each case clears the
			// list, records sort so later paging and reloads keep it, and requests with code "2".
			currsize = 1;
			switch (arg1)
			{
				case R.id.sliding_price:
					contentList.clear();
					listAdapter.notifyDataSetChanged();

					sort="price";
					String path3 = String.format("http://api.example:8068/ezm/plugsDB.do?ac=coursecenterview&nodeId=%s&curPage=%s&pageSize=%s&sort=%s",
							listId, currsize, 10,"price");
					new GetDataAsyncTasksk().execute(path3, "2");
					break;
				case R.id.sliding_popul:
					contentList.clear();
					listAdapter.notifyDataSetChanged();

					sort="hot";
					String path1 = String.format("http://api.example:8068/ezm/plugsDB.do?ac=coursecenterview&nodeId=%s&curPage=%s&pageSize=%s&sort=%s",
							listId, currsize, 10,"hot");
					new GetDataAsyncTasksk().execute(path1, "2");
					break;
				case R.id.sliding_lesson:

					contentList.clear();
					listAdapter.notifyDataSetChanged();

					sort="class";
					String path2 = String.format("http://api.example:8068/ezm/plugsDB.do?ac=coursecenterview&nodeId=%s&curPage=%s&pageSize=%s&sort=%s",
							listId, currsize, 10,"class");
					new GetDataAsyncTasksk().execute(path2, "2");
					break;
				default:
					break;
			}
		}

	};

	private View.OnClickListener reloadClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Hides the retry panel and repeats the request that last reported back: pageNumbers 1
			// retries the category list for classId, any other value retries page currsize of the
			// current category with the current sort.
			reload_layout.setVisibility(View.GONE);
			if (pageNumbers == 1)
			{
				String path = String.format("http://api.example:8068/ezm/plugsDB.do?ac=coursecenter&parentId=%s", classId);
				new GetDataAsyncTasksk().execute(path, "1");
			}
			else
			{
				int HomeListId = listId;
				String path = String.format("http://api.example:8068/ezm/plugsDB.do?ac=coursecenterview&nodeId=%s&curPage=%s&pageSize=%s&sort=%s",
						HomeListId, currsize, 10,sort);
				new GetDataAsyncTasksk().execute(path, "2");
			}
		}
	};

	/**
	 * 异步加载数据
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String>
	{

		@Override
		protected String doInBackground(Object... params)
		{
			// params[0] is the URL and params[1] the request code as a string; code 1 fetches
			// categories through getClassJson, codes 2 and 3 both use getClassListJson and differ
			// only in the code passed along, other codes do nothing, and the null result is not
			// used.
			int code = Integer.parseInt((String) params[1]);
			if (code == 1)
			{
				factory.getClassJson((String) params[0], code, application.getSessionId(), application.getAuth());
			}
			else if (code == 2)
			{
				factory.getClassListJson((String) params[0], code, application.getSessionId(), application.getAuth());
			}
			else if (code == 3)
			{
				factory.getClassListJson((String) params[0], code, application.getSessionId(), application.getAuth());
			}
			return null;
		}

	}

	/**
	 * 在主线程中处理加载结果
	 */
	private Handler handler = new Handler()
	{
		// Runs on the thread that created the handler, the main thread since fields initialize
		// with the activity, so Infuse can post from any thread; arg1 1 builds the side list, 2
		// and 4 show the reload panel, 3 attaches a new adapter, 5 refreshes after an append.
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.arg1)
			{

				case 1:

					// With no categories, no side list is built and no course request follows.
					if (slidingList.size() > 0)
					{
						lvAdapter = new SimpleAdapter(CoursesSlidingActivity.this,
								getData(), R.layout.behind_list_show,
								new String[] { LIST_TEXT },
								new int[] { R.id.textview_behind_title })
						{
							public View getView(int position, View convertView,
									ViewGroup parent)
							{
								View view = super.getView(position, convertView, parent);
								// With mTag 0 the first row is highlighted and stored as the
								// list's tag so slidingItemClickListener can clear it later;
								// recycled views for other rows are reset to transparent.
								if (position == mTag)
								{
									view.setBackgroundResource(R.drawable.back_behind_list);
									lvTitle.setTag(view);
								}
								else
								{
									view.setBackgroundColor(Color.TRANSPARENT);
								}

								return view;
							}
						};

						lvTitle.setAdapter(lvAdapter);

						// The first category is loaded automatically with sort "hot", the initial
						// value of sort, at page currsize.
						listId = slidingList.get(0).getId();
						String path = String.format("http://api.example:8068/ezm/plugsDB.do?ac=coursecenterview&nodeId=%s&curPage=%s&pageSize=%s&sort=%s",
								listId, currsize, 10,"hot");

						new GetDataAsyncTasksk().execute(path, "2");
					}
					

					break;

				case 2:

					reload_layout.setVisibility(View.VISIBLE);

					break;

				case 3:

					listAdapter = new ClassListAdapter(CoursesSlidingActivity.this, contentList);
					contentListView.setAdapter(listAdapter);

					break;

				case 4:
					reload_layout.setVisibility(View.VISIBLE);
					break;

				case 5:

					listAdapter.notifyDataSetChanged();

					break;

			}

			// Every message, success or failure, ends the list's loading indicators.
			onLoad();

			super.handleMessage(msg);
		};
	};

	/**
	 * Touch position of the previous event, used to measure each move step.
	 */
	private float lastX = 0;
	private float lastY = 0;
	/**
	 * Flipped on each qualifying vertical step; true means the title should be hidden.
	 */
	private boolean mIsTitleHide = false;
	/**
	 * Set when a title animation is chosen and cleared in onAnimationEnd.
	 */
	private boolean mIsAnim = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Passes the event to the views first so scrolling and clicks still work; this method only
		// observes and returns false.
		super.dispatchTouchEvent(ev);
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		Animation anim;
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a mostly vertical step counts: under 8 px sideways and over 8 px vertical;
				// scorllUp is true when y grows. E.g. x stays 50 while y goes 300 to 285: offsetY
				// 15, scorllUp false, so a shown title switches to hidden, and a later step from
				// 285 to 300 switches it back.
				float offsetY = Math.abs(y - lastY);
				float offsetX = Math.abs(x - lastX);
				boolean scorllUp;
				if (y > lastY)
				{
					scorllUp = true;
				}
				else
				{
					scorllUp = false;
				}

				// The reference point moves with every move event, so the thresholds apply per
				// step rather than to the whole drag.
				lastX = x;
				lastY = y;
				if (offsetX < 8 && offsetY > 8 && mIsTitleHide == false && !scorllUp)
				{
					anim = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
					anim.setAnimationListener(this);
				}
				else if (offsetX < 8 && offsetY > 8 && mIsTitleHide == true && scorllUp)
				{
					anim = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
					anim.setAnimationListener(this);
				}
				else
				{
					break;
				}

				mIsTitleHide = !mIsTitleHide;
				mIsAnim = true;
				break;
		}

		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The title leaves the layout only after the hide animation ends, so it stays visible
		// while animating.
		if (mIsTitleHide)
		{
			title.setVisibility(View.GONE);
		}
		mIsAnim = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		// Made visible at start so the animation can be seen; when showing, its margins are reset
		// to zero.
		title.setVisibility(View.VISIBLE);
		if (!mIsTitleHide)
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) title.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			title.setLayoutParams(lp);
		}
	}

	@Override
	public void Infuse(Context context, ClassBean Bean, List<ClassBean> mListBean,
			int pageNumber, int loadcode)
	{
		// Records pageNumber for reload, then maps the pair to messages: (1,1) stores categories
		// and posts 1, (1,2) posts 2, (2,1) replaces contentList and posts 3, (2,2) posts 4,
		// pageNumber 3 appends and posts 5; lists are drawn only inside handler.
		pageNumbers = pageNumber;

		if (pageNumber == 1 && loadcode == 1)
		{
			slidingList = mListBean;
			Message msg = new Message();
			msg.arg1 = 1;
			handler.sendMessage(msg);
		}
		else if (pageNumber == 1 && loadcode == 2)
		{
			Message msg = new Message();
			msg.arg1 = 2;
			handler.sendMessage(msg);
		}
		else if (pageNumber == 2 && loadcode == 1)
		{
			contentList = mListBean;
			Message msg = new Message();
			msg.arg1 = 3;
			handler.sendMessage(msg);
		}
		else if (pageNumber == 2 && loadcode == 2)
		{
			Message msg = new Message();
			msg.arg1 = 4;
			handler.sendMessage(msg);
		}
		else if (pageNumber == 3)
		{
			// A null page adds nothing but still posts 5, so the footer indicator stops.
			if (mListBean != null)
			{
				contentList.addAll(mListBean);
			}
			
			Message msg = new Message();
			msg.arg1 = 5;
			handler.sendMessage(msg);
		}
	}

}
