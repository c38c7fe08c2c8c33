/*
 * Shows one course's details. onCreate reads the course id from the launching intent and runs a
 * detail request on a background AsyncTask through AccessFactory. Results come back through Infuse
 * (course data, order result) or Afflux (collect result), and those callbacks only post Messages
 * keyed by arg1 to the handler, which makes every view change on the main thread. When the course
 * arrives, the handler fills the header, builds three fragments into the ViewPager and creates one
 * tab radio button per page. The tab RadioGroup and the ViewPager keep each other in step:
 * checking a tab moves the cursor and selects the page, and selecting a page clicks its tab.
 */
package com.garvavia.educa.view.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.garvavia.educa.view.fragment.CoursesDetailFeaturesFragment;
import com.garvavia.educa.view.widget.SyncHorizontalScrollView;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both factory callback interfaces so AccessFactory can report detail, collect and
 * order results back to this activity.
 */
public class CoursesDetailActivity extends FragmentActivity implements
		Inject_ClassBean, Afflux_StatuBean, View.OnClickListener {
	/**
	 * Tab buttons built by initTabContent; list index, view id and page index are the same number.
	 */
	private List<RadioButton> rb_pages;
	/**
	 * cursorWidth is one third of the screen width, for example 360 on a 1080-pixel screen.
	 * mCurrentCheckedRadioLeft is the left edge of the last checked tab and is where the next
	 * cursor animation starts.
	 */
	private int cursorWidth, mCurrentCheckedRadioLeft;
	private LayoutInflater mInflater;
	/**
	 * Label i belongs to page i; the array length of 3 also bounds the checkedId values the tab
	 * listener accepts.
	 */
	private String[] rb_pageStr = { "课程特色", "授课老师", "课程列表" };
	/**
	 * Filled once in handler case 1; its size decides how many tabs initTabValue adds.
	 */
	private List<Fragment> viewlist;
	private SyncHorizontalScrollView mhsv;
	private RadioGroup tab_content;
	private ViewPager vPager;
	private ImageView cursor;
	private RelativeLayout rl_scroll;

	private AccessFactory factory;
	private LinearLayout load_layout, reload_layout, content_layout;
	private ImageButton back, phoneNumber, collect, shoppingCart,
			courses_related, courses_detail_buy;
	private TextView title, classTV, leftTV, dayTV, opriceTV, priceTV;
	private int classListId;
	private String path;
	/**
	 * Null until handler case 1 stores the loaded course; the collect, cart and order requests
	 * read its id.
	 */
	private ClassBean bean;
	/**
	 * Holds the bean delivered with an order result (Infuse pageNumber 3).
	 */
	private ClassBean bean_statue;

	private Application application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courses_detail);
		rb_pages = new ArrayList<RadioButton>();
		viewlist = new ArrayList<Fragment>();
		factory = new AccessFactory(this, this, this);
		application = (Application) getApplicationContext();
		application.getSessionId();
		application.getAuth();
		// Falls back to id 1 when the intent carries no "id" extra.
		classListId = this.getIntent().getIntExtra("id", 1);
		findView();
		Log.d("classID", String.valueOf(classListId));
		path = String
				.format("http://school.example:8068/app/plugsDB.do?ac=coursecenterview&newsId=%s",
						classListId);
		// The argument order (url, request code, session id, auth) is the one GetDataAsyncTasksk
		// expects; code "1" selects the detail request, whose result returns through Infuse with
		// pageNumber 1.
		new GetDataAsyncTasksk().execute(path, "1",
				application.getSessionId(), application.getAuth());
	}

	/**
	 * Binds the views and wires the listeners. Only the loading layout stays visible until the
	 * handler reports success or failure. It also sizes the cursor to one tab width.
	 */
	private void findView() {
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);

		title = (TextView) findViewById(R.id.ttv_title);
		title.setText(R.string.cour_detail_title);

		courses_detail_buy = (ImageButton) findViewById(R.id.courses_detail_buy);
		courses_detail_buy.setOnClickListener(this);

		phoneNumber = (ImageButton) findViewById(R.id.phoneNumber);
		phoneNumber.setOnClickListener(phoneClickListener);
		phoneNumber.setVisibility(View.GONE);

		collect = (ImageButton) findViewById(R.id.ibtn_collect);
		collect.setOnClickListener(collectClickListener);

		courses_related = (ImageButton) findViewById(R.id.courses_detail_related);
		courses_related.setOnClickListener(relcourseClickListener);

		load_layout = (LinearLayout) findViewById(R.id.head_layout);
		reload_layout = (LinearLayout) findViewById(R.id.load_layout);
		reload_layout.setVisibility(View.GONE);

		content_layout = (LinearLayout) findViewById(R.id.courses_detail_content_layout);
		content_layout.setVisibility(View.GONE);

		classTV = (TextView) findViewById(R.id.courses_detail_title);
		leftTV = (TextView) findViewById(R.id.courses_detail_class);
		dayTV = (TextView) findViewById(R.id.courses_detail_day);
		opriceTV = (TextView) findViewById(R.id.courses_detail_oprice);
		priceTV = (TextView) findViewById(R.id.courses_detail_price);

		mInflater = LayoutInflater.from(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		cursorWidth = dm.widthPixels / 3;
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll);
		tab_content = (RadioGroup) findViewById(R.id.tab_content);
		tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);
		cursor = (ImageView) findViewById(R.id.cursor);
		ViewGroup.LayoutParams cursorParams = cursor.getLayoutParams();
		cursorParams.width = cursorWidth;
		cursor.setLayoutParams(cursorParams);
		mhsv.setSomeParam(rl_scroll, null, null, this);
		vPager = (ViewPager) findViewById(R.id.vPager);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Params: url, request code ("1" detail, "2" collect/cart, "3" order),
	 * session id, auth.
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		/**
		 * Parses params[1] as the request code, so a non-numeric string throws
		 * NumberFormatException. Codes other than 1, 2 and 3 send nothing. It always returns null
		 * because results arrive through the factory callbacks. The code passed on matches the
		 * pageNumber values that Infuse and Afflux test.
		 */
		@Override
		protected String doInBackground(Object... params) {
			int code = Integer.parseInt((String) params[1]);
			if (code == 1) {
				factory.getClassDetailJson((String) params[0], code,
						(String) params[2], (String) params[3]);
			} else if (code == 2) {
				factory.getLoginJson((String) params[0], code,
						(String) params[2], (String) params[3]);
			} else if (code == 3) {
				factory.getcommitorderJson((String) params[0], code,
						(String) params[2], (String) params[3]);
			}
			return null;

		}
	}

	/**
	 * Inflates one button per label with its index as view id, so a checkedId doubles as a page
	 * index. It appends to rb_pages, so each extra call would add duplicate buttons.
	 */
	private void initTabContent() {
		for (int i = 0; i < rb_pageStr.length; i++) {
			RadioButton radioButton = (RadioButton) mInflater.inflate(
					R.layout.homepage_tabgroup_item, null);
			radioButton.setId(i);
			radioButton.setText(rb_pageStr[i]);
			radioButton.setLayoutParams(new ViewGroup.LayoutParams(cursorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rb_pages.add(radioButton);
		}
	}

	/**
	 * Clears the group and adds the first viewlist.size() buttons, so rb_pages needs at least that
	 * many entries; with three fragments and three labels the counts match.
	 */
	private void initTabValue() {
		tab_content.removeAllViews();
		for (int i = 0; i < viewlist.size(); i++) {
			rb_pages.get(i).setText(rb_pageStr[i]);
			tab_content.addView(rb_pages.get(i));
		}
	}

	private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {
				// Guards against ids that are not an existing child or label, such as the -1 a
				// RadioGroup reports when its check is cleared.
				if (tab_content != null
						&& tab_content.getChildCount() > 0
						&& tab_content.getChildAt(checkedId) != null
						&& checkedId < rb_pageStr.length) {
					TranslateAnimation animation = new TranslateAnimation(
							mCurrentCheckedRadioLeft, tab_content.getChildAt(
									checkedId).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					// fillAfter keeps the cursor drawn at the end position, because a
					// TranslateAnimation does not move the view itself.
					animation.setFillAfter(true);
					cursor.startAnimation(animation);

					vPager.setCurrentItem(checkedId);

					// Records the new left edge so the next animation starts from this tab.
					mCurrentCheckedRadioLeft = tab_content.getChildAt(checkedId)
							.getLeft();

					// The target x is the checked tab's left for tab 2 and 0 for tabs 0 and 1,
					// minus tab 2's left. With 360-pixel tabs, tab 2 gives 720 - 720 = 0 and tab 0
					// gives -720. A missing tab 2 throws, and the catch below absorbs it.
					mhsv.smoothScrollTo(
							(checkedId > 1 ? tab_content.getChildAt(checkedId).getLeft()
									: 0) - tab_content.getChildAt(2).getLeft(),
							0);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Maps (pageNumber, loadcode) to handler codes: (1,1) to 1 with the bean, (1,2) to 2, (3,1) to
	 * 5 and (3,2) to 6. Any other pair is ignored. Only a message is posted here, so no view is
	 * touched on the calling thread.
	 */
	@Override
	public void Infuse(Context context, ClassBean bean,
			List<ClassBean> beanList, int pageNumber, int loadcode) {
		if (pageNumber == 1 && loadcode == 1) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = bean;
			handler.sendMessage(msg);
		} else if (pageNumber == 1 && loadcode == 2) {
			Message msg = new Message();
			msg.arg1 = 2;
			handler.sendMessage(msg);
		} else if (pageNumber == 3 && loadcode == 1) {
			bean_statue = bean;
			Message msg = new Message();
			msg.arg1 = 5;
			handler.sendMessage(msg);
		} else if (pageNumber == 3 && loadcode == 2) {
			bean_statue = bean;
			Message msg = new Message();
			msg.arg1 = 6;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created during field initialization on the main thread, so handleMessage runs there and may
	 * update views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				load_layout.setVisibility(View.GONE);
				content_layout.setVisibility(View.VISIBLE);
				bean = (ClassBean) msg.obj;
				classTV.setText(bean.getTitle());
				leftTV.setText(" " + bean.getLesson() + "课时");
				opriceTV.setText(bean.getOprice());
				priceTV.setText(bean.getPrice());
				dayTV.setText(" " + bean.getDay() + "天");
				// Fragment order must match rb_pageStr, because tab i selects page i.
				viewlist.add(new CoursesDetailFeaturesFragment(bean));
				viewlist.add(new CoursesDetaiTeacherFragment(bean));
				viewlist.add(new CoursesDetaiListFragment(bean));
				FragmentMainAdapter adapter = new FragmentMainAdapter(
						getSupportFragmentManager(), viewlist);
				vPager.setAdapter(adapter);
				vPager.setCurrentItem(0);

				// Tabs are built only after viewlist is filled, since initTabValue uses its size.
				// Checking child 0 on the next line fires the tab listener, which places the
				// cursor and selects page 0.
				initTabContent();
				initTabValue();
				((RadioButton) tab_content.getChildAt(0)).setChecked(true);
				break;
			// Load failure: the content stays hidden and the reload layout is shown.
			case 2:
				load_layout.setVisibility(View.GONE);
				content_layout.setVisibility(View.GONE);
				reload_layout.setVisibility(View.VISIBLE);
				break;

			// A toast is shown only when a status bean came back. This local bean shadows the
			// course field within this case.
			case 3:
				StatusBean bean = (StatusBean) msg.obj;
				if (bean != null) {
					Toast.makeText(CoursesDetailActivity.this, "收藏成功", Toast.LENGTH_LONG)
							.show();
				}

				break;
			case 4:
				Toast.makeText(CoursesDetailActivity.this, "请检查您的网络连接", Toast.LENGTH_LONG).show();
				break;
			// Order success: opens MyOrderActivity after the toast; this activity stays on the
			// back stack.
			case 5:

				Toast.makeText(CoursesDetailActivity.this, "订单提交成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(CoursesDetailActivity.this,
						MyOrderActivity.class);
				CoursesDetailActivity.this.startActivity(intent);
				break;
			case 6:
				Toast.makeText(CoursesDetailActivity.this, "订单提交失败", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Opens the related-courses screen for the same course id this activity was started with.
	 */
	private View.OnClickListener relcourseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(CoursesDetailActivity.this,
					RelaCourseActivity.class);
			intent.setClass(CoursesDetailActivity.this, RelaCourseActivity.class);
			intent.putExtra("id", classListId);
			startActivity(intent);
		}
	};

	private View.OnClickListener shoppingClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A getIsLogin value of 0 is treated as logged out, and no request is sent.
			if (application.getIsLogin() == 0) {
				Toast.makeText(CoursesDetailActivity.this, "请登录", Toast.LENGTH_LONG).show();
			} else {
				String path = String
						.format("http://school.example:8068/app/plugsDB.do?ac=car&newsId=%s",
								bean.getId());
				new GetDataAsyncTasksk().execute(path, "2",
						application.getSessionId(), application.getAuth());
			}
		}
	};

	private View.OnClickListener phoneClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// ACTION_DIAL only opens the dialer with the number filled in; the user must still
			// place the call.
			Uri telUri = Uri.parse("tel:5550100");
			Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
			startActivity(intent);
		}
	};

	private View.OnClickListener collectClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (application.getIsLogin() == 0) {
				Toast.makeText(CoursesDetailActivity.this, "请登录", Toast.LENGTH_LONG).show();
			} else if (bean != null) {// the course has loaded
				String path = String
						.format("http://school.example:8068/app/plugsDB.do?ac=collection&op=add&newsId=%s",
								bean.getId());
				// Request code 2; the result returns through Afflux with pageNumber 2, which
				// becomes handler case 3 or 4.
				new GetDataAsyncTasksk().execute(path, "2",
						application.getSessionId(), application.getAuth());
			}
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CoursesDetailActivity.this.finish();
		}
	};

	/**
	 * Selecting a page by swiping clicks the matching tab. That checks it and runs the tab
	 * listener, whose setCurrentItem then targets the page already shown.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			if (rb_pages != null && rb_pages.size() > position) {
				rb_pages.get(position).performClick();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Maps pageNumber 2 to handler case 3 (loadcode 1, passing the status bean) or case 4
	 * (loadcode 2). Other values are ignored.
	 */
	@Override
	public void Afflux(Context context, StatusBean bean, int pageNumber,
			int loadcode) {
		if (pageNumber == 2 && loadcode == 1) {
			Message msg = new Message();
			msg.arg1 = 3;
			msg.obj = bean;
			handler.sendMessage(msg);
		} else if (pageNumber == 2 && loadcode == 2) {
			Message msg = new Message();
			msg.arg1 = 4;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Handles only the buy button. It needs a logged-in user whose usertype is "3", then sends an
	 * order request with code 3, whose result comes back through Infuse with pageNumber 3.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.courses_detail_buy:
			if (application.getIsLogin() == 0) {
				Toast.makeText(CoursesDetailActivity.this, "请登录", Toast.LENGTH_LONG).show();
			} else {
				if("3".equals(application.getUsertype())){
					
					if (application.getIsLogin() == 0) {
						Toast.makeText(CoursesDetailActivity.this, "请登录", Toast.LENGTH_LONG).show();
					} else {
						int goodsid = bean.getId();
						String path = String.format("http://school.example:8068/app/plugsDB.do?ac=order&goodsids=%s",goodsid);
						new GetDataAsyncTasksk().execute(path,"3", application.getSessionId(),application.getAuth());
					}
				}else{
					Toast.makeText(this, "对不起，您没有购买权限", Toast.LENGTH_SHORT).show();
					
				}
				
			}
			break;

		default:
			break;
		}
	}
}
