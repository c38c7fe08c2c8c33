/*
 * Shows one teacher's details, loaded in the background by the id in the launching intent.
 * AccessFactory calls Infuse with the result, and Infuse posts it to the handler, which fills the
 * views and keeps the bean. The listen and related buttons use that stored bean, so they do
 * nothing until the details have arrived.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.bean.ClassVideoBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.util.ImageLoader;

import java.util.List;

/**
 * 名师页界面
 * 
 */
public class TeacherPointActivity extends Activity implements Inject_ClassBean{
	private AccessFactory factory;
	private ImageButton back;
	private ImageButton listenBtn;
	private ImageButton relatedBtn;
	/**
	 * Null until handler case 1 stores the loaded detail.
	 */
	private ClassBean bean;
	private ImageView handerImg;
	private TextView title,name,curric,style,teacherdesc;
	private ImageLoader loader;
	/**
	 * The teacher id from the intent extra "id", or 0 if it is absent.
	 */
	private int newsid;
	private Application application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_point);
		newsid=getIntent().getIntExtra("id", 0);
		factory = new AccessFactory(this, this);
		application=(Application)getApplicationContext();
		loader = new ImageLoader(this);
		findView();
		
		String path=String.format("http://edu.example:8068/ezm/plugsDB.do?ac=teacheronlineview&newsId=%s",newsid);
		// The load code "1" sent here is the code Infuse checks to post the bean.
		new GetDataAsyncTasksk().execute(path,"1");
	}
	
	private void findView(){
		back=(ImageButton)findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		title=(TextView)findViewById(R.id.ttv_title);
		title.setText("名师");
		handerImg=(ImageView)findViewById(R.id.teacher_point_header);
		name=(TextView)findViewById(R.id.teacher_point_name);
		curric=(TextView)findViewById(R.id.teacher_point_lessons);
		style=(TextView)findViewById(R.id.teacher_point_chare);
		teacherdesc=(TextView)findViewById(R.id.teacher_point_teacherdesc);
		listenBtn=(ImageButton)findViewById(R.id.teacher_point_listen);
		listenBtn.setOnClickListener(listener);
		relatedBtn=(ImageButton)findViewById(R.id.teacher_point_related);
		relatedBtn.setOnClickListener(relatedClickListener);
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1:
				// msg.obj carries the bean that Infuse posted; it is kept in the field for the
				// button listeners.
				bean=(ClassBean)msg.obj;
				String path=bean.getImgPath();
				
				loader.DisplayImage(path, handerImg);
				name.setText(bean.getTitle()); 
				// The description field is shown as the taught courses.
				curric.setText("所授课程: "+bean.getDesc());
				style.setText("教学风格: "+bean.getTeacherStyle());
				teacherdesc.setText(bean.getTeacherDesc());
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) { 
			// Only the first entry is played.
			if(bean!=null&&bean.getList()!=null&&!bean.getList().isEmpty()){
				ClassVideoBean videoBean=bean.getList().get(0); 
				String path=videoBean.getUrl();
				Intent intent=new Intent();
				intent.setClass(TeacherPointActivity.this, VideoPlayerActivity.class);
				intent.putExtra("path", path);
				startActivity(intent);
			}
		}
	};
	
	// 相关课程点击事件
	private View.OnClickListener relatedClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Until the details load, the bean is null and the tap is ignored.
			if (bean != null) {
				Intent intent = new Intent();
				intent.setClass(TeacherPointActivity.this,TeacherCourseActivity.class);
				// TeacherCourseActivity gets the mark "teacher" and the teacher's title as its
				// extras.
				intent.putExtra("mark", "teacher");
				intent.putExtra("name", bean.getTitle());
				startActivity(intent);
			}
		}
	};
	
	private View.OnClickListener backClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeacherPointActivity.this.finish();
		}
	};
	 
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {//新线程加载
			// The second parameter becomes the load code passed to the factory.
			int currlodcode=Integer.parseInt((String)params[1]);
			factory.getClassDetailJson((String)params[0],currlodcode,application.getSessionId(),application.getAuth());
			return null;
		}
	}
	 
	@Override
	public void Infuse(Context context, ClassBean bean, List<ClassBean> beanList, int pageNumber, int loadcode) {
		// Load code 1 posts the bean as the message object; code 2 posts an empty message, which
		// the handler has no case for.
		if(loadcode==1){
			Message msg=new Message();
			msg.arg1=1;
			msg.obj=bean;
			handler.sendMessage(msg);
		}else if(loadcode==2){
			Message msg=new Message();
			msg.arg1=2;
			handler.sendMessage(msg);
		}
	}
}
