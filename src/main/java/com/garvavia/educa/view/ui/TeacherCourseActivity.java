/*
 * Lists the courses found by a search. onCreate reads the mark and name extras, URL-encodes the
 * trimmed name and requests page 1 of 10 with load code 1, putting the name in the title field
 * when mark is title and in the teacher field otherwise. The background task calls AccessFactory,
 * whose results come back through Infuse; Infuse stores the list and posts a message that makes
 * handler give it to the list adapter. Clicking a row opens CoursesDetailActivity with that
 * course's id and type courses.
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.ClassListAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TeacherCourseActivity extends Activity implements Inject_ClassBean  {

    private Application application;
    private AccessFactory factory;
    private ImageButton back;
    private TextView title;
    private ListView listView;
    private List<ClassBean> contentList;
    private ClassListAdapter listAdapter;
    private String mark;
    /**
     * Holds the UTF-8 URL-encoded name. It stays null if encoding throws, and String.format then
     * writes null into the URL.
     */
    private String teacherName;
    
    //公用handler
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
            case 1:
                listAdapter.setList(contentList);
                listAdapter.notifyDataSetChanged();
                break;
            case 2:
                break;
            }
            super.handleMessage(msg);
        };
    };
    private AdapterView.OnItemClickListener listviewItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            //传值
            ClassBean bean = contentList.get(arg2);
            Intent intent = new Intent();
            intent.setClass(TeacherCourseActivity.this, CoursesDetailActivity.class);
            intent.putExtra("id", bean.getId());
            intent.putExtra("type", "courses");
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_course);
        mark = getIntent().getStringExtra("mark");
        String name = getIntent().getStringExtra("name");
        try {
            // trim needs the name extra to be present. URLEncoder turns spaces into plus signs, so
            // "a b" becomes "a+b".
            teacherName = URLEncoder.encode(name.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        factory = new AccessFactory(this, this);
        contentList = new ArrayList<ClassBean>();
        application = (Application) getApplicationContext();
        findView();
        // Any mark other than title, including null, searches by teacher with an empty title.
        if("title".equals(mark)){
            String url = String.format("http://server.example:8068/ezm/plugsDB.do?ac=searchcourse&teacher=%s&title=%s&curPage=%s&pageSize=%s",
                    "", teacherName, 1, 10);
            new GetDataAsyncTasksk().execute(url, "1");
        }else {
            String url = String.format("http://server.example:8068/ezm/plugsDB.do?ac=searchcourse&teacher=%s&title=%s&curPage=%s&pageSize=%s",
                    teacherName, "", 1, 10);
            new GetDataAsyncTasksk().execute(url, "1");
        }
    }

    private void findView() {
        back = (ImageButton) findViewById(R.id.ibtn_back);
        back.setOnClickListener(backClickListener);
        title = (TextView) findViewById(R.id.ttv_title);
        title.setText("所授课程");
        listView = (ListView) findViewById(R.id.teacher_courses_list_listview);
        // The adapter starts with the empty list, and handler case 1 later replaces it with
        // setList.
        listAdapter = new ClassListAdapter(this, contentList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(listviewItemClickListener);
    }
    
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View arg0) {
            finish();
        }
    };
    
    //异步获取数据
    public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
        
        @Override
        protected String doInBackground(Object... params) {
            // Only load code 1 is ever passed here, and results return through Infuse.
            int loadcode = Integer.parseInt((String) params[1]);
            factory.getClassListJson((String) params[0], loadcode,
                    application.getSessionId(), application.getAuth());
            return null;
        }
    }
    
    @Override
    public void Infuse(Context context, ClassBean bean,
            List<ClassBean> beanList, int pageNumber, int loadcode) {
        // Only the (1,1) pair replaces the list and refreshes it; (1,2) posts a message that does
        // nothing, and other pairs are ignored.
        if (pageNumber == 1 && loadcode == 1) {
            contentList = beanList;
            Message msg = new Message();
            msg.arg1 = 1;
            handler.sendMessage(msg);
        } else if (pageNumber == 1 && loadcode == 2) {
            Message msg = new Message();
            msg.arg1 = 2;
            handler.sendMessage(msg);
        }
    }
}
