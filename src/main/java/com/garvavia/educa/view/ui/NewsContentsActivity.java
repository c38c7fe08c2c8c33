/*
 * Shows one announcement's title, publish time and body, taken from the launching intent's
 * "title", "time" and "content" extras, in three TextViews. The back button finishes the screen.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 最新公告列表单个item详情显示
 *
 */
public class NewsContentsActivity extends Activity {
	private ImageButton back;
	private TextView title, heading, puttime, news_content;
	private WebView webView;
	private RelativeLayout videoLayout;
	private ImageView video_pic, video_player;

	private int id;
	private ClassBean bean;
	private List<ClassBean> list = new ArrayList<ClassBean>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detial);
		// The views must be looked up before the extras are read, because the setText calls below
		// use them.
		findView();
		
		// With no extras, the three text views keep whatever the news_detial layout defines.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// A missing key yields null from getString, and that null is passed straight to
			// setText.
			heading.setText(bundle.getString("title"));
			puttime.setText(bundle.getString("time"));
			news_content.setText(bundle.getString("content"));
		}
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.ttv_title);
		// Only the header text is fixed here; the other three texts come from the intent.
		title.setText("公告详情");
		heading = (TextView) findViewById(R.id.tv_show_title_detial);
		puttime = (TextView) findViewById(R.id.tv_show_title_time);
		news_content=(TextView) findViewById(R.id.news_content);

	}

	/** 定义返回按钮事件 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NewsContentsActivity.this.finish();
		}
	};
	
}
