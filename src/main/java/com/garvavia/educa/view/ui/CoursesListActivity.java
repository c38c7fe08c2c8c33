/*
 * Shows the course catalogue as a grid. onCreate runs an AsyncTask that asks AccessFactory for the
 * course list, and the factory reports through Infuse. Infuse stores the list and posts a message
 * so the handler refreshes the grid adapter on the main thread. A failed load shows a reload
 * layout whose button hides it and repeats the request. Tapping an item opens the sliding course
 * screen only when that item's isChild flag is set.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.Courses_list_Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录界面
 */
public class CoursesListActivity extends Activity implements Inject_ClassBean {
	private AccessFactory factory;
	private LinearLayout load_layout,reload_layout;
	private ImageButton reload, back,search;
	/**
	 * Replaced by the list from Infuse; the grid click listener reads items from it by position.
	 */
	private List<ClassBean> list;
	private TextView title;
	private GridView mGridView;
	private Courses_list_Adapter adapter;
	private Application application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courses_list);
		factory = new AccessFactory(this,this);
		list = new ArrayList<ClassBean>();
		
		application =(Application) getApplicationContext();
		
		findView();
		// The "" argument is ignored, since doInBackground always requests the same course-centre
		// URL.
		new GetDataAsyncTasksk().execute("");
	}

	public class GetDataAsyncTasksk extends
			AsyncTask<String, Object, String> {

		@Override
		protected String doInBackground(String... params) {
			
			// Request code 1; the result arrives through Infuse, which here looks only at
			// loadcode.
			factory.getClassJson("http://school.example:8068/app/plugsDB.do?ac=coursecenter",
					1,application.getSessionId(),application.getAuth());
			return null;
			
		}
	}

	private void findView() {
		load_layout = (LinearLayout) findViewById(R.id.head_layout);
		reload_layout = (LinearLayout) findViewById(R.id.load_layout);
		reload = (ImageButton) findViewById(R.id.reload);
		reload.setOnClickListener(reloadClickListener);
		
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		
		search = (ImageButton) findViewById(R.id.ibtn_search);
		search.setOnClickListener(searchClickListener);

		title = (TextView) findViewById(R.id.ttv_title);
		title.setText(R.string.cour_title);

		mGridView = (GridView) findViewById(R.id.pull_refresh_grid);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter starts with the empty list and is given the loaded one through setList in
		// the handler.
		adapter = new Courses_list_Adapter(this, list);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(gradClickListener);

	}

	/**
	 * Branches on loadcode alone and ignores pageNumber: 1 stores beanList and posts 1, 2 posts 2,
	 * and any other value does nothing.
	 */
	@Override
	public void Infuse(Context context, ClassBean bean,
			List<ClassBean> beanList, int pageNumber, int loadcode) {
		Message msg = new Message();
		switch (loadcode) {
		case 1:
			list = beanList;
			msg.arg1 = 1;
			handler.sendMessage(msg);
			break;
		case 2:
			msg.arg1 = 2;
			handler.sendMessage(msg);
			break;
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				load_layout.setVisibility(View.GONE);
				// setList followed by notifyDataSetChanged makes the grid redraw with the new
				// items.
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				load_layout.setVisibility(View.GONE);
				reload_layout.setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Positions index into list, which matches the adapter's data once the handler has run. Items
	 * without the isChild flag do nothing.
	 */
	private AdapterView.OnItemClickListener gradClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ClassBean bean = list.get(position);
			boolean ischild = bean.isChild();
			if (ischild) {
				Intent intent = new Intent();
				intent.setClass(CoursesListActivity.this, CoursesSlidingActivity.class);
				intent.putExtra("nodeId", bean.getId());
				startActivity(intent);
				// The slide-in animation replaces the default transition for the screen just
				// started.
				CoursesListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	};

	/**
	 * Swaps back to the loading layout before repeating the request, so a second failure can show
	 * the reload layout again.
	 */
	private View.OnClickListener reloadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			reload_layout.setVisibility(View.GONE);
			load_layout.setVisibility(View.VISIBLE);
			new GetDataAsyncTasksk().execute("");
		}
	};
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CoursesListActivity.this.finish();
			// The transition is overridden after finish so the closing screen slides out to the
			// right.
			CoursesListActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	};
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(CoursesListActivity.this, SearchActivity.class);
			startActivity(intent);
		
		}
	}; 
}
