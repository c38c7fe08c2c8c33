/*
 * Shows a teacher browser with a sliding side menu of categories and a grid of teachers for the
 * chosen category. onCreate requests the category list in the background, and the AccessFactory
 * reports results through Infuse, which posts a message to the handler so the views are updated
 * there. When the categories arrive, the handler fills the menu and requests the first category's
 * teachers. Tapping a menu row requests that category's teachers, and tapping a grid cell opens
 * TeacherPointActivity for that teacher. The menu and grid share slidingList and contentList,
 * which Infuse replaces.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.TeacherContentAdapter;
import com.garvavia.educa.view.slidingmenu.SlidingMenu;
import com.garvavia.educa.view.ui.base.BaseSlidingFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherMainActivity extends BaseSlidingFragmentActivity implements
		Animation.AnimationListener,Inject_ClassBean { 
	/**
	 * Key under which getData stores each title; the SimpleAdapter reads the same key, so the two
	 * must match.
	 */
	private final String LIST_TEXT = "text";
	private InputMethodManager imm;
	private AccessFactory factory;
	private Application application;
	private List<ClassBean> slidingList;
	private List<ClassBean> contentList;
	private ListView lvTitle;
	private SimpleAdapter lvAdapter;
	private GridView gridView;
	private TeacherContentAdapter listAdapter;
	private LinearLayout llGoHome;
	private TextView top_title;
	private ImageButton back;
	/**
	 * Pointer position from the previous touch event, used to measure each move step.
	 */
	private float lastX = 0, lastY = 0;
	private View title; 
	/**
	 * Index of the menu row highlighted when the adapter builds rows; it is never reassigned here,
	 * so row 0 starts highlighted.
	 */
	private int mTag = 0;
	/**
	 * True once a move gesture has marked the title bar as hidden; mIsAnim is set when an
	 * animation is loaded and cleared in onAnimationEnd.
	 */
	private boolean mIsTitleHide = false;
	private boolean mIsAnim = false; 
	private int nodeId;
	/**
	 * Last pageNumber passed to Infuse.
	 */
	private int pageNumbers;// 页数
	/**
	 * Page requested for a category's teachers; it stays 1, with a page size of 10.
	 */
	private int currsize = 1;
	private LinearLayout mlinear_listview;
	private SlidingMenu sm;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSlidingMenu();
		setContentView(R.layout.above_slidingmenu);
		factory = new AccessFactory(this,this);
		application=(Application)getApplicationContext();
		slidingList = new ArrayList<ClassBean>();
		contentList = new ArrayList<ClassBean>();
		initControl();
		// Mark "1" makes the task request the category list, which Infuse later stores in
		// slidingList.
		new GetDataAsyncTasksk().execute(
				"http://edu.example:8068/ezm/plugsDB.do?ac=teacheronline","1");
	}

	private void initSlidingMenu() {
		setBehindContentView(R.layout.behind_slidingmenu);
		sm= getSlidingMenu(); 
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset); 
		sm.setTouchModeAbove(1);
		sm.setShadowDrawable(R.drawable.slidingmenu_shadow);
		sm.setBehindScrollScale(0);
	}

	private void initControl() {
		imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		lvTitle = (ListView) findViewById(R.id.behind_list_show);
		lvTitle.setOnItemClickListener(slidingItemClickListener);
		top_title = (TextView) findViewById(R.id.ttv_title);
		top_title.setText("名师在线");
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		title = findViewById(R.id.main_title);
		llGoHome = (LinearLayout) findViewById(R.id.Linear_above_toHome);
		llGoHome.setOnClickListener(sildingClickListener);
		llGoHome.setVisibility(View.VISIBLE);
		gridView=(GridView)findViewById(R.id.teacher_content_gridview);
		gridView.setOnItemClickListener(gridItemClickListener);
	}
	
	private Handler handler=new Handler() { 
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			// 获取名师列表
			case 1:
				// An empty category list leaves the menu without an adapter and sends no teacher
				// request.
				if(slidingList.size()>0){
					lvAdapter = new SimpleAdapter(TeacherMainActivity.this, getData(),
							R.layout.behind_list_show,
							new String[] { LIST_TEXT },
							new int[] { R.id.textview_behind_title }) {
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							View view = super.getView(position, convertView, parent);  
							// The highlighted row's view is kept as lvTitle's tag so
							// slidingItemClickListener can clear its background when another row
							// is tapped.
							if (position == mTag) {
								view.setBackgroundResource(R.drawable.back_behind_list);
								lvTitle.setTag(view);
							} else {
								view.setBackgroundColor(Color.TRANSPARENT);
							}    
							return view;
						}
					};
					lvTitle.setAdapter(lvAdapter);
					// The first category is loaded without a tap, e.g. its id with curPage 1 and
					// pageSize 10.
					nodeId=slidingList.get(0).getId();
					String path=String.format("http://edu.example:8068/ezm/plugsDB.do?ac=teacheronlineview&nodeId=%s&curPage=%s&pageSize=%s",nodeId,currsize,10);
					new GetDataAsyncTasksk().execute(path,"2");
					}
				break;
			case 2:
				
				break;
			case 3:
				// A new adapter over the current contentList replaces the empty one set when a
				// menu row was tapped.
				TeacherContentAdapter adapter=new TeacherContentAdapter(TeacherMainActivity.this, contentList);
				gridView.setAdapter(adapter);
				break;
			case 4:
				
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Builds one single-key map per category, in slidingList order, so a row's position is also
	 * its index in slidingList.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < slidingList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(LIST_TEXT, slidingList.get(i).getTitle());
			list.add(map);
		}
		return list;
	}

	/**
	 * ListView点击事件
	 */
	AdapterView.OnItemClickListener slidingItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tag holds the highlighted row's view; tapping that same row only shows the
			// content and sends no new request.
			if (lvTitle.getTag() != null) {
				if (lvTitle.getTag() == view) {
					showContent();
					return;
				}
				((View) lvTitle.getTag()).setBackgroundColor(Color.TRANSPARENT);
			}
			lvTitle.setTag(view); 
			view.setBackgroundResource(R.drawable.back_behind_list);
			showContent();
			// contentList is cleared here and the grid shows it empty until case 3 brings the new list.
			contentList.clear();
			gridView.setAdapter(new TeacherContentAdapter(TeacherMainActivity.this, contentList));
			// The position indexes slidingList because getData built the rows in that order.
			nodeId=slidingList.get(position).getId();
			String path=String.format("http://edu.example:8068/ezm/plugsDB.do?ac=teacheronlineview&nodeId=%s&curPage=%s&pageSize=%s",nodeId,currsize,10);
			new GetDataAsyncTasksk().execute(path,"2");
		}
	};

	// GridView点击事件
	AdapterView.OnItemClickListener gridItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes contentList, the list given to the grid adapter in handler case
			// 3.
			ClassBean bean=contentList.get(position);
			Intent intent=new Intent();
			// TeacherPointActivity reads this extra with getIntExtra("id", 0).
			intent.putExtra("id", bean.getId());
			intent.setClass			(TeacherMainActivity.this, TeacherPointActivity.class);
			startActivity(intent);
		}
	};

	View.OnClickListener sildingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showMenu();
		}
	};

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The event is passed on first so child views still get it; this method then returns false
		// whatever the superclass returned.
		super.dispatchTouchEvent(event);
		int action = event.getAction();
		boolean hidding = true;
		float X = event.getX();
		float Y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = Y;
			lastX = X;
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			float disY = Math.abs(Y - lastY);
			float disX = Math.abs(X - lastX);

			// A downward move sets hidding to true, and an upward move sets it to false.
			if (Y > lastY) {
				hidding = true;
			} else {
				hidding = false;
			}
			lastY = Y;
			lastX = X;
			// Example: a move from y=100 to y=80 with an x change of 3 gives disY 20 and disX 3,
			// so it goes upward; if the title is shown, this marks it hidden. Moves of 8 pixels or
			// less change nothing.
			if (disX < 8 && disY > 8 && !mIsTitleHide && !hidding) {
				mIsTitleHide = true;
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
				animation.setAnimationListener(this);
				mIsAnim = true;
			} else if (disX < 8 && disY > 8 && mIsTitleHide && hidding) {
				mIsTitleHide = false;
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
				animation.setAnimationListener(this);
				mIsAnim = true;
			}
			break;
		}
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The title is hidden only when the flag says so; either way mIsAnim is cleared.
		if (mIsTitleHide) {
			title.setVisibility(View.GONE);
		}
		mIsAnim = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The title is made visible first, and its margins are reset to zero when it is being
		// shown.
		title.setVisibility(View.VISIBLE);
		if (!mIsTitleHide) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) title.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			title.setLayoutParams(lp);
		}
	}

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {// 新线程加载
			// params[1] is the mark as a string; a value that is not a number makes parseInt
			// throw.
			int mark=Integer.parseInt((String)params[1]);
			if(mark==1){
				factory.getClassJson((String)params[0],mark,application.getSessionId(),application.getAuth());
			}else if(mark==2){
				factory.getTeacherListJson((String)params[0],mark,application.getSessionId(),application.getAuth());
			}
			// The result is always null; data reaches the activity through Infuse.
			return null;
		}
	}

	@Override
	public void Infuse(Context context, ClassBean bean, List<ClassBean> beanList, int pageNumber, int loadcode) {
		pageNumbers = pageNumber;
		if(pageNumber==1&&loadcode==1){
			// The list reference is replaced, not copied, so handler case 1 and getData read this
			// new list.
			slidingList=beanList;
			Message msg=new Message();
			msg.arg1=1;
			handler.sendMessage(msg);
		}else if(pageNumber==1&&loadcode==2){
			Message msg=new Message();
			msg.arg1=2;
			handler.sendMessage(msg);
		}else if(pageNumber==2&&loadcode==1){
			// This replaces the reference, so the adapter set on a tap keeps the old cleared list
			// until case 3 sets a new adapter.
			contentList=beanList;
			Message msg=new Message();
			msg.arg1=3;
			handler.sendMessage(msg);
		}else if(pageNumber==2&&loadcode==2){
			Message msg=new Message();
			msg.arg1=4;
			handler.sendMessage(msg);
		}
	}
}
