/*
 * Shows the "my courses" list from sample data. onCreate creates the list, init fills it, and
 * findView sets up the back button and title, then binds a PersonCoursesAdapter over that same
 * list to the ListView. The list has to exist and be filled before findView runs, because the
 * adapter is built directly over it.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.MyCoursesBean;
import com.garvavia.educa.view.adapter.PersonCoursesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程
 */
public class PersonCoursesActivity extends Activity {
	
	private ListView listView;
	private List<MyCoursesBean> list;
	private PersonCoursesAdapter adapter;

	private TextView title;     //标题文字
	private ImageButton back;   //返回按钮
	
	//返回按钮
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PersonCoursesActivity.this.finish();
		}
	}; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_courses); //加载"我的课程"布局
		
		// Created before init and findView, both of which use this list.
		list = new ArrayList<MyCoursesBean>();  //初始化集合
		// Runs before findView, so the adapter is built over a list that already holds every entry
		// and no later change has to be reported to it.
		init();                                 //加载课程列表
		findView();      //课程列表的自定义
	}

	/**
	 * 组件初始化
	 */
	private void findView() {
		back = (ImageButton) findViewById(R.id.ibtn_back);    //找到返回按钮
		back.setOnClickListener(backClickListener);           //添加返回按钮的监听器
		title = (TextView) findViewById(R.id.ttv_title);      //获取标题控件
		title.setText(R.string.person_courses);               //设置标题文字
		listView = (ListView) findViewById(R.id.open_courses_listview);      //获取listView控件
		adapter = new PersonCoursesAdapter(this, list);       //初始化adapter
		listView.setAdapter(adapter);                         //设置listView的adapter
	}
	
	/**
	 * 加载课程列表
	 */
	private void init() {
		// Adds five separate bean objects with identical title, teacher, length and progress, so
		// the list always shows five identical rows.
		MyCoursesBean bean = new MyCoursesBean();                            
		bean.setTitle("2014年北京公务员考试-高分特训方案");
		bean.setTeacher("华图资深老师");
		bean.setLasting("20 课时");
		bean.setSchedule("80%");
		list.add(bean);
		
		MyCoursesBean bean1 = new MyCoursesBean();
		bean1.setTitle("2014年北京公务员考试-高分特训方案");
		bean1.setTeacher("华图资深老师");
		bean1.setLasting("20 课时");
		bean1.setSchedule("80%");
		list.add(bean1);
		
		MyCoursesBean bean2 = new MyCoursesBean();
		bean2.setTitle("2014年北京公务员考试-高分特训方案");
		bean2.setTeacher("华图资深老师");
		bean2.setLasting("20 课时");
		bean2.setSchedule("80%");
		list.add(bean2);
		
		MyCoursesBean bean3 = new MyCoursesBean();
		bean3.setTitle("2014年北京公务员考试-高分特训方案");
		bean3.setTeacher("华图资深老师");
		bean3.setLasting("20 课时");
		bean3.setSchedule("80%");
		list.add(bean3);
		
		MyCoursesBean bean4 = new MyCoursesBean();
		bean4.setTitle("2014年北京公务员考试-高分特训方案");
		bean4.setTeacher("华图资深老师");
		bean4.setLasting("20 课时");
		bean4.setSchedule("80%");
		list.add(bean4);
	}
}
