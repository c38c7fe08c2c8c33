/*
 * Shows the detail page of one course and lets a logged-in user add it to their collection.
 * onCreate reads the course id, starts a background task that asks the factory for the course, and
 * the factory answers through Infuse (course data) or Afflux (collection result). Both callbacks
 * post a Message whose arg1 selects the handler branch, so all view changes happen on the thread
 * that created the handler. On a successful load the handler fills the title, description and
 * WebView, builds two fragments into the ViewPager and only then creates the tab radio buttons.
 * Tabs and pager stay in step: a page swipe clicks the matching radio button, and checking a
 * button animates the cursor and moves the pager.
 */
package com.garvavia.educa.view.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.bean.StatusBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Afflux_StatuBean;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.FragmentMainAdapter;
import com.garvavia.educa.view.fragment.CoursesDetaiListFragment;
import com.garvavia.educa.view.fragment.CoursesDetaiTeacherFragment;
import com.garvavia.educa.view.widget.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class OpenDetailActivity extends FragmentActivity implements
		Inject_ClassBean, Afflux_StatuBean {

	private AccessFactory factory;

	private LayoutInflater mInflater;
	private String[] rb_pageStr;
	private List<RadioButton> rb_pages;
	private int mCurrentCheckedRadioLeft;
	private SyncHorizontalScrollView mhsv;
	private RadioGroup tab_content;
	private RelativeLayout rl_scroll;
	private ImageView cursor;
	private ViewPager vPager;
	private List<Fragment> viewlist;
	private int cursorWidth;
	private LinearLayout loadLayout;
	private LinearLayout reloadLayout;
	private LinearLayout contentLayout;

	private ImageButton collect;
	private int classListId;
	private ClassBean bean;
	private TextView classTV;
	private TextView open_des;

	private ImageButton back;
	private TextView title;
	private TextView course_class;

	private TextView price;
	private WebView descweb;
	private Application application;

	private String path;

	/**
	 * Sets the two tab labels; their order must match the order fragments are added to viewlist in
	 * the handler, because initTabValue labels page i with rb_pageStr[i].
	 */
	public OpenDetailActivity() {
		rb_pageStr = new String[] { "授课老师", "课程列表" };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_detail);
		rb_pages = new ArrayList<RadioButton>();
		viewlist = new ArrayList<Fragment>();
		factory = new AccessFactory(this, this, this);
		application = (Application) getApplicationContext();

		Intent intent = getIntent();
		// Falls back to id 1 when the intent carries no "id" extra.
		classListId = intent.getIntExtra("id", 1);

		findView();
		Log.d("classID", "" + classListId);
		path = String
				.format("http://portal.example:8068/app/plugsDB.do?ac=coursecenterview&newsId=%s",
						classListId);
		// Arguments are URL, request code "1" (course detail in doInBackground), session id and
		// auth; the result comes back through Infuse, not the task's return value.
		new GetDataAsyncTasksk().execute(path, "1",
				application.getSessionId(), application.getAuth());
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.ttv_title);
		title.setText(R.string.cour_detail_title);

		collect = (ImageButton) findViewById(R.id.ibtn_collect);
		collect.setOnClickListener(collectClickListener);

		loadLayout = (LinearLayout) findViewById(R.id.head_layout);
		reloadLayout = (LinearLayout) findViewById(R.id.load_layout);
		// Until the handler receives a result, only the loading layout is visible.
		reloadLayout.setVisibility(View.GONE);
		contentLayout = (LinearLayout) findViewById(R.id.courses_detail_content_layout);
		contentLayout.setVisibility(View.GONE);

		classTV = (TextView) findViewById(R.id.courses_detail_title);

		open_des = (TextView) findViewById(R.id.open_des);
		
		descweb = (WebView) findViewById(R.id.open_desc_web);
		mInflater = LayoutInflater.from(this);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab and the cursor take half the screen width, e.g. 1080 px gives 540 px, so the
		// two tabs fill the row.
		cursorWidth = dm.widthPixels / 2;

		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll);

		tab_content = (RadioGroup) findViewById(R.id.tab_content);
		tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);

		cursor = (ImageView) findViewById(R.id.cursor);
		ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
		// the cursor spans one tab, i.e. half the screen
		cursor_Params.width = cursorWidth;
		cursor.setLayoutParams(cursor_Params);

		mhsv.setSomeParam(rl_scroll, null, null, this);
		vPager = (ViewPager) findViewById(R.id.vPager);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * A swipe clicks the radio button for the new page, which fires the tab listener; that
	 * listener then calls setCurrentItem on the page already shown. The size check keeps swipes
	 * before the tabs exist from indexing past rb_pages.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		public void onPageSelected(int position) {
			if (rb_pages != null && rb_pages.size() > position) {
				rb_pages.get(position).performClick();
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Inflates one radio button per label and gives it its index as id, so the checkedId seen by
	 * the tab listener equals both the child index and the page index. Each call appends to
	 * rb_pages.
	 */
	private void initTabContent() {
		for (int i = 0; i < rb_pageStr.length; i++) {
			RadioButton radioButton = (RadioButton) mInflater.inflate(
					R.layout.homepage_tabgroup_item, null);
			radioButton.setId(i);
			radioButton.setText(rb_pageStr[i]);
			radioButton
					.setLayoutParams(new ViewGroup.LayoutParams(cursorWidth,
							ViewGroup.LayoutParams.FILL_PARENT));
			rb_pages.add(radioButton);
		}

	}

	/**
	 * Adds as many buttons as there are pages, so rb_pages and rb_pageStr must have at least
	 * viewlist.size() entries; removing all views first keeps a rebuild from duplicating tabs.
	 */
	private void initTabValue() {
		tab_content.removeAllViews();
		for (int i = 0; i < viewlist.size(); i++) {
			rb_pages.get(i).setText(rb_pageStr[i]);
			tab_content.addView(rb_pages.get(i));
		}
	}

	private OnCheckedChangeListener tab_onCheckedChangeListener = new OnCheckedChangeListener() {

		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {
				// checkedId is used directly as a child index, which relies on the ids set in
				// initTabContent.
				if (tab_content != null && tab_content.getChildCount() > 0
						&& tab_content.getChildAt(checkedId) != null) {
					if (checkedId < rb_pageStr.length) {
						// Slides the cursor from the previous tab's left edge to the new one, e.g.
						// from 0 to 540 when moving to the second tab.
						TranslateAnimation animation = new TranslateAnimation(
								mCurrentCheckedRadioLeft,
								((RadioButton) tab_content
										.getChildAt(checkedId)).getLeft(), 0f,
								0f);

						animation.setInterpolator(new LinearInterpolator());
						animation.setDuration(100);
						// keep the cursor at its end position after the animation
						animation.setFillAfter(true);
						cursor.startAnimation(animation);
						vPager.setCurrentItem(checkedId);
						// Remembered so the next animation starts where this one ended.
						mCurrentCheckedRadioLeft = ((RadioButton) tab_content
								.getChildAt(checkedId)).getLeft();
						// Scroll target is the checked button's left minus the third child's left
						// for indices above 1, and 0 minus that left otherwise.
						mhsv.smoothScrollTo(
								(checkedId > 1 ? ((RadioButton) tab_content
										.getChildAt(checkedId)).getLeft() : 0)
										- ((RadioButton) tab_content
												.getChildAt(2)).getLeft(), 0);
					}
				}
			} catch (Exception ex) {
				// Any exception in the tab change is printed rather than rethrown.
				ex.printStackTrace();
			}
		}
	};

	/**
	 * arg1 codes: 1 course loaded, 2 course load failed, 3 collection added, 4 collection request
	 * failed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1:
				loadLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				bean = (ClassBean) msg.obj;
				
				// A bean carrying the timeout marker shows a toast and stops; the content layout
				// is already visible but stays unfilled.
				if (bean != null
						&& bean.getConnTimeoutStatus().equals("网络请求超时")) {
					Toast.makeText(OpenDetailActivity.this, "网络请求超时，请返回重试",
							Toast.LENGTH_SHORT).show();
					break;
				}
			
				if (bean != null) {
					Log.d("OpenDetailActivity", bean.getTitle());
					classTV.setText(bean.getTitle());
					open_des.setText("课程描述："+bean.getDesc());
					String tTitle = bean.getDesc();    
					// Wraps the description in a minimal XHTML page declaring UTF-8 so the WebView
					// renders its markup; it is loaded with a null base URL.
					String cHtml = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
							+ " \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
							+ "<html xmlns=\"http://www.w3.org/1999/xhtml\" >"
							+ "<head>"
							+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
							+ "<title></title>"
							+ "</head><body>"+tTitle+"</body></html>";
					descweb.loadDataWithBaseURL(null, cHtml,
							"text/html", "UTF-8", null);
					descweb.getSettings().setDefaultFontSize(18);
					descweb.setBackgroundResource(R.color.layout_bg);
					
					// Each successful load appends two fragments, teacher first and list second,
					// matching the label order.
					viewlist.add(new CoursesDetaiTeacherFragment(bean));
					viewlist.add(new CoursesDetaiListFragment(bean));

					FragmentMainAdapter adapter = new FragmentMainAdapter(
							getSupportFragmentManager(), viewlist);
					vPager.setAdapter(adapter);
					vPager.setCurrentItem(0);
					// Tabs are built after viewlist is filled because initTabValue counts its
					// pages; checking the first button then fires the tab listener to place the
					// cursor.
					initTabContent();
					initTabValue();
					((RadioButton) tab_content.getChildAt(0)).setChecked(true);
				} else {
					Toast.makeText(OpenDetailActivity.this,
							"课程数据为空，请返回重试\t", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				loadLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
				reloadLayout.setVisibility(View.VISIBLE);
				break;
			case 3:// collection added
				StatusBean status=(StatusBean)msg.obj;
				if(status!=null){
					Toast.makeText(OpenDetailActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
				}
				break;
			case 4:// collection failed
				Toast.makeText(OpenDetailActivity.this,
						"请检查您的网络连接", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Arguments are [0] URL, [1] numeric request code as a string, [2] session id, [3] auth; a
	 * non-numeric code makes parseInt throw. Code 1 fetches the course and code 2 sends the
	 * collection request; any other code does nothing.
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... arg0) {
			int code = Integer.parseInt((String) arg0[1]);
			if (code == 1) {
				factory.getClassDetailJson((String) arg0[0], code,
						(String) arg0[2], (String) arg0[3]);
			} else if (code == 2) {
				factory.getLoginJson((String) arg0[0], code, (String) arg0[2],
						(String) arg0[3]);
			}
			return null;
		}
	}

	@Override
	public void Infuse(Context context, ClassBean beans, List<ClassBean> beanList,
			int pageNumber, int loadcode) {
		// Only page number 1 is handled here: loadcode 1 with a non-null bean shows the course,
		// loadcode 2 shows the reload view, and anything else leaves the loading view in place.
		if (pageNumber == 1 && loadcode == 1 && beans != null) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = beans;
			handler.sendMessage(msg);
		} else if (pageNumber == 1 && loadcode == 2) {
			Message msg = new Message();
			msg.arg1 = 2;
			handler.sendMessage(msg);
		}

	}

	private OnClickListener collectClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// An isLogin value of 0 is treated as logged out; clicks before the course has loaded
			// do nothing.
			if (application.getIsLogin() == 0) {
				Toast.makeText(OpenDetailActivity.this, "请登录", Toast.LENGTH_LONG)
						.show();
			} else if (bean != null) {// the course has loaded
				String path = String.format("http://portal.example:8068/app/plugsDB.do?ac=collection&op=add&newsId=%s", bean.getId());
				new GetDataAsyncTasksk().execute(path, "2",
						application.getSessionId(), application.getAuth());
			}

		}
	};

	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	@Override
	public void Afflux(Context context, StatusBean status, int pageNumber,
			int loadcode) {
		// Page number 2 marks the collection request; loadcode 1 maps to handler code 3 and
		// loadcode 2 to code 4.
		if (pageNumber == 2 && loadcode == 1) {
			Message msg = new Message();
			msg.arg1 = 3;
			msg.obj = status;
			handler.sendMessage(msg);
		} else if (pageNumber == 2 && loadcode == 2) {
			Message msg = new Message();
			msg.arg1 = 4;
			handler.sendMessage(msg);
		}
	}
}
