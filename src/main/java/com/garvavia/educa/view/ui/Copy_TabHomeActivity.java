/*
 * Home screen showing a banner gallery of top courses, a row of focus dots under it, and six
 * buttons that each start another activity. onCreate inflates the layout, wires the buttons and
 * the gallery to an empty list, then starts a background request for page 1 with 6 items through
 * AccessFactory. Results arrive through Infuse, which posts a message to a Handler that builds the
 * dots and refreshes the adapter. The back key must be pressed twice within three seconds to
 * leave, and the second press sets the login flag to 0.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.HomeGalleryAdapter;
import com.garvavia.educa.view.widget.HomeButton;
import com.garvavia.educa.view.widget.MyGallery;
import com.garvavia.educa.view.widget.interfaces.HomeClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Copy_TabHomeActivity extends Activity implements Inject_ClassBean {

	private LinearLayout ll_focus_indicator_container = null;
	private MyGallery gallery = null;
	private HomeGalleryAdapter adapter;
	/**
	 * Holds the index of the dot currently highlighted. The selection listener resets that dot
	 * before highlighting the new one.
	 */
	private int preSelImgIndex = 0;

	private AccessFactory factory;
	/**
	 * The list starts empty so the gallery has an adapter before data arrives. Infuse later points
	 * this field at the received list, and the handler passes it to the adapter.
	 */
	private List<ClassBean> list;
	private Application application;

	private HomeButton currButton;
	private HomeButton teacherButton;
	private HomeButton downButton;
	private HomeButton infoButton;
	private HomeButton openButton;
	private HomeButton collButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home);
		application = (Application) getApplicationContext();

		factory = new AccessFactory(this, this);
		list = new ArrayList<ClassBean>();

		// 添加按钮监听器
		findView();
		// 执行http请求
		String path = String
				.format("http://edu-server.example:8068/ezm/plugsDB.do?ac=top&curPage=%s&pageSize=%s",
						1, 6);
		// The arguments are the path and the load code as a string. doInBackground parses "1" back
		// to an int for getClassListJson.
		new GetDataAsyncTasksk().execute(path, "1");

	}

	/**
	 * Each HomeButton takes a HomeClickListener rather than a View listener. The pairing of
	 * buttons to listeners is fixed here, so this is where to change which screen a button opens.
	 */
	private void findView() {

		currButton = (HomeButton) findViewById(R.id.home_btn_curr);
		currButton.setOnHomeClick(shifengeduListener);
		teacherButton = (HomeButton) findViewById(R.id.home_btn_teacher);
		teacherButton.setOnHomeClick(openBtnListener);
		downButton = (HomeButton) findViewById(R.id.home_btn_down);
		downButton.setOnHomeClick(teacherBtnListener);
		infoButton = (HomeButton) findViewById(R.id.home_btn_info);
		infoButton.setOnHomeClick(infoBtnListener);
		openButton = (HomeButton) findViewById(R.id.home_btn_open);
		openButton.setOnHomeClick(coursesBtnListener);
		collButton = (HomeButton) findViewById(R.id.home_btn_coll);
		collButton.setOnHomeClick(onlinecourseListener);

		ll_focus_indicator_container = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen width is taken in pixels and handed to the gallery adapter.
		int screenWidthDip = dm.widthPixels;

		gallery = (MyGallery) findViewById(R.id.banner_gallery);
		adapter = new HomeGalleryAdapter(Copy_TabHomeActivity.this, list,
				screenWidthDip);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(galleryListener);
		gallery.setOnItemClickListener(galleryClickListener);

	}

	/**
	 * The Handler is created in a field initializer, so it is bound to the looper of the thread
	 * that builds the activity, the main thread. Infuse can therefore be called from the
	 * background task while view changes still happen here. Only arg1 1 does work; the 2 sent for
	 * loadcode 2 falls to default.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				InitFocusIndicatorContainer();
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void InitFocusIndicatorContainer() {
		// Adds one dot per course, each with id equal to its index. For example, 6 courses give
		// ids 0 to 5, which is how the selection listener finds a dot with findViewById.
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setId(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(24, 24);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(params);
			imageView.setPadding(5, 5, 5, 5);
			imageView.setImageResource(R.drawable.ic_focus);
			ll_focus_indicator_container.addView(imageView);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting the counter means that returning to the screen starts a fresh two-press
		// sequence.
		keyBackClickCount = 0;
	}
	
	private AdapterView.OnItemSelectedListener galleryListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int selIndex, long id) {
			// Skipping an empty list avoids a modulo by zero below.
			if (list.size() > 0) {
				// The gallery position is folded into the list range, so with 6 courses, position
				// 13 maps to dot 1.
				selIndex = selIndex % list.size();
				ImageView preSelImg = (ImageView) ll_focus_indicator_container
						.findViewById(preSelImgIndex);
				preSelImg.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_focus));
				ImageView curSelImg = (ImageView) ll_focus_indicator_container
						.findViewById(selIndex);
				curSelImg.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_focus_select));
				preSelImgIndex = selIndex;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	private AdapterView.OnItemClickListener galleryClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The same folding is used here, so a tap at any position opens the matching course,
			// whose id goes to InfoContentsActivity as the "id" extra.
			ClassBean bean = list.get(position % list.size());
			Intent intent = new Intent();
			intent.setClass(Copy_TabHomeActivity.this,
					InfoContentsActivity.class);
			intent.putExtra("id", bean.getId());
			startActivity(intent);
		}
	};

	private HomeClickListener shifengeduListener = new HomeClickListener() {

		@Override
		public void onclick() {
			Intent intent = new Intent();
			intent.setClass(Copy_TabHomeActivity.this,
					ShiFengEducationActivity.class);
			startActivity(intent);
			// Every button listener starts its activity and then applies the same push-left enter
			// and exit animations.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	private HomeClickListener onlinecourseListener = new HomeClickListener() {
		@Override
		public void onclick() {
			Intent intent = new Intent();
			intent.setClass(Copy_TabHomeActivity.this,
					OnlineCourseActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	
	private HomeClickListener coursesBtnListener = new HomeClickListener() {
		@Override
		public void onclick() {
			Intent intent = new Intent();
			intent.setClass(Copy_TabHomeActivity.this, CoursesListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	private HomeClickListener teacherBtnListener = new HomeClickListener() {
		@Override
		public void onclick() {
			Intent intent = new Intent();
			intent.setClass(Copy_TabHomeActivity.this, TeacherMainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	
	private HomeClickListener downBtnListener = new HomeClickListener() {
		@Override
		public void onclick() {
			Intent intent = new Intent();
			intent.setClass(Copy_TabHomeActivity.this, DownManagerActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	private HomeClickListener infoBtnListener = new HomeClickListener() {
		@Override
		public void onclick() {
			Intent intent = new Intent();
			intent.setClass(Copy_TabHomeActivity.this, InfoMainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	private HomeClickListener openBtnListener = new HomeClickListener() {
		@Override
		public void onclick() {
			Intent intent = new Intent();
			intent.setClass(Copy_TabHomeActivity.this, OpenClassActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	private HomeClickListener collBtnListener = new HomeClickListener() {
		@Override
		public void onclick() {
			Intent intent = new Intent();
			intent.setClass(Copy_TabHomeActivity.this, MyCollectActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	private int keyBackClickCount = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Post-increment means the switch sees the count from before this press. The first
			// press (0) shows a toast and schedules a reset to 0 after 3000 ms. A second press
			// before then (1) sets the login flag to 0 and finishes. Any later press falls to
			// default.
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// This runs on the Timer's own thread, not the main thread.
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
		} else {
			// Other keys get default handling, while the back key is always consumed by returning
			// true.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		gallery.destroy();
		super.onDestroy();
	}

	@Override
	public void Infuse(Context context, ClassBean bean,
			List<ClassBean> beanList, int pageNumber, int loadcode) {
		// Loadcode 1 replaces the list with the received one before signalling the handler with
		// arg1 1.
		if (loadcode == 1) {
			list = beanList;
			Message msg = new Message();
			msg.arg1 = 1;
			handler.sendMessage(msg);
		} else if (loadcode == 2) {
			Message msg = new Message();
			msg.arg1 = 2;
			handler.sendMessage(msg);
		}
	}

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			int code = Integer.parseInt((String) params[1]);
			factory.getClassListJson((String) params[0], code,
					application.getSessionId(), application.getAuth());
			return null;
		}
	}
}
