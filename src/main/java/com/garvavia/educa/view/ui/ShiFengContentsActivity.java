/*
 * Shows one article with an optional picture and HTML body. onCreate reads id, title, time and
 * image URL from the intent, shows the title and time at once, then runs GetDataAsyncTasksk to
 * fetch the full content by id through AccessFactory. For load code 1, Infuse posts the returned
 * ClassBean to handler. handler replaces the heading and time with the bean's values, shows the
 * intent image or hides the picture block, and loads the bean's HTML, wrapped in a page whose CSS
 * sizes images, into the WebView. After each page finishes loading, MyWebViewClient injects script
 * that makes every img call openImage on the "imagelistner" bridge. Tapping the picture or play
 * icon opens VideoPlayerActivity with the bean's first video URL.
 */
package com.garvavia.educa.view.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.bean.ClassVideoBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.util.ImageLoader;

import java.util.List;

@SuppressLint("JavascriptInterface")
public class ShiFengContentsActivity extends Activity implements Inject_ClassBean{
	
	private Application application;
	private AccessFactory factory;
	/**
	 * Assigned only in handler case 1; playerClickListener reads it to find the video.
	 */
	private ClassBean bean;
	
	private ImageButton back;
	private TextView title;             //标题文字
	private TextView heading;           //标题文字
	private TextView puttime;           //发布时间
	private TextView time;              //发布时间
	private RelativeLayout videoLayout; //视频标题布局
	private ImageView video_pic;        //视频图片
	private ImageView video_player;     //播放图片
	private TextView title2;            //介绍文字
	private TextView desc;              //描述文字
	private WebView webView;            //描述网页
	private ImageLoader loader;		    //图片加载器
	
	private String title_;
	private String desc_;
	private String time_;
	private String img_;
	private int id;
	/**
	 * 80% of the screen width, set in onCreate; handler declares its own local width, which
	 * shadows this field.
	 */
	private int width;
	
	@SuppressLint("SetJavaScriptEnabled") private Handler handler = new Handler() {
		
		@SuppressLint("SetJavaScriptEnabled") public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				// msg.obj carries the bean that Infuse received.
				bean = (ClassBean)msg.obj;
				heading.setText(bean.getTitle());			
				puttime.setText(bean.getPubtime());	
				
				//加载超链接图片				
					if (img_.contains("jpg") || img_.contains("png")) {						
						loader.DisplayImage(img_, video_pic);
					} else {
						videoLayout.setVisibility(View.GONE);
					}
					
				String url = bean.getNewsContent();
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				// Image box sizes come from the display width: 30% for width and 20% for height.
				// For example, a 1080 px wide display gives 324 and 216.
				int width = (int) (wm.getDefaultDisplay().getWidth()*0.3);
				int high = (int) (wm.getDefaultDisplay().getWidth()*0.2);
				// The page is built before the null check on url; it is loaded only when url is
				// non-null.
				String data = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"  \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\" ><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type='text/css'>p{text-indent:2em}</style><title></title><style>img{width:"+width+"px;height:"+high+";margin:0 auto; display:block;}</style></head><body>"+url+"</body></html>";
				if(url != null)
				{
					System.out.println("url::::::"+url);
					// JavaScript must be on for the script injected after loading to run.
					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setDefaultFontSize(18);
					// A null base URL loads the HTML as data in UTF-8.
					webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
					// The name "imagelistner" must match window.imagelistner in the script that
					// addImageClickListner injects.
					webView.addJavascriptInterface(new JavascriptInterface(ShiFengContentsActivity.this),
							"imagelistner");
					// Installing this client is what triggers the image-click script once the page
					// finishes loading.
					webView.setWebViewClient(new MyWebViewClient());
				}
				else{
					// Shown when the bean has no news content; the WebView is left as it was.
					Toast.makeText(ShiFengContentsActivity.this, "无内容", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shifeng_detial);
		findView();
		loader=new ImageLoader(ShiFengContentsActivity.this);
		factory = new AccessFactory(ShiFengContentsActivity.this, this);
		application=(Application)getApplicationContext();
		
		// 屏幕宽
		WindowManager wm = this.getWindowManager();  
		width = wm.getDefaultDisplay().getWidth();
		// For example, a 1080 px wide display gives 864.
		width = (int) (width * 0.8);  // 适应手机
		
		// Falls back to id 1 when the intent carries no "id" extra.
		id = getIntent().getIntExtra("id", 1);
		title_ = getIntent().getStringExtra("title");
		time_ = getIntent().getStringExtra("time");
		img_=getIntent().getStringExtra("img");
		heading.setText(title_);
		puttime.setText(time_);
		String path = String.format("http://api.example:8068/ezm/plugsDB.do?ac=shifengeduview&newsId=%s", id);
		// The request code is passed as the string "1"; doInBackground parses it back to an int.
		new GetDataAsyncTasksk().execute(path, "1");
	}

	//查找并初始化控件
	private void findView() {
		back = (ImageButton)findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.ttv_title);      //获取标题控件
		title.setText("示例学堂");               //设置标题文字
		heading = (TextView) findViewById(R.id.tv_show_title_detial);
		puttime = (TextView) findViewById(R.id.tv_show_title_time);
		videoLayout = (RelativeLayout) findViewById(R.id.rl_pic_show);
		video_pic = (ImageView) findViewById(R.id.iv_show_image_detial);
		// Both picture views start hidden and share playerClickListener.
		video_pic.setVisibility(View.GONE);
		video_player = (ImageView) findViewById(R.id.iv_show_bf);
		video_player.setVisibility(View.GONE);
		video_pic.setOnClickListener(playerClickListener);
		video_player.setOnClickListener(playerClickListener);
		webView = (WebView) findViewById(R.id.wv_show_html);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void Infuse(Context context, ClassBean bean, List<ClassBean> beanList,
			int pageNumber, int loadcode) {
		// Only the load code is checked here; the page number is ignored.
		if(loadcode == 1){
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = bean;
			handler.sendMessage(msg);
		}else if(loadcode == 2){
			// arg1 value 2 matches no case in handleMessage, so no view changes.
			Message msg = new Message();
			msg.arg1 = 2;
			handler.sendMessage(msg);
		}
	}
	
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String>{
		@Override
		protected String doInBackground(Object... params) {
			int code = Integer.parseInt((String) params[1]);  //获取请求码
			factory.getInfoContentsJson((String) params[0], code, application.getSessionId(), application.getAuth());
			return null;
		}
	}
	
	//返回按钮
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ShiFengContentsActivity.this.finish();
		}
	}; 
	
	private View.OnClickListener playerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the first video in the bean's list is used; nothing happens when the list is
			// empty.
			if(bean.getList().size()>0){
				ClassVideoBean vbean = bean.getList().get(0);
				Intent intent = new Intent();
				intent.setClass(ShiFengContentsActivity.this, VideoPlayerActivity.class);
				intent.putExtra("path", vbean.getUrl());
				startActivity(intent);
			}
		}
	}; 
	
	// 注入js函数监听
		private void addImageClickListner() {
			// 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，点击时调用imagelistner的openImage方法，
			// 执行全屏显示图片
			webView.loadUrl("javascript:(function(){"
					+ "var objs = document.getElementsByTagName(\"img\"); "
					+ "for(var i=0;i<objs.length;i++)  " + "{"
					+ "    objs[i].onclick=function()  " + "      { "
					+ "          window.imagelistner.openImage(this.src);  "
					+ "      }" + "}" + "})()");
		}

		// 注入js函数
		public class JavascriptInterface {

			/**
			 * Used to start the image viewer when script calls openImage.
			 */
			private Context context;

			public JavascriptInterface(Context context) {
				this.context = context;
			}
			// js调用此方法执行全屏显示图片
			public void openImage(String img) {
				// img is the src of the tapped image, passed as the "image" extra to
				// ShowWebImageActivity.
				Intent intent = new Intent();
				intent.putExtra("image", img);
				intent.setClass(context, ShowWebImageActivity.class);
				context.startActivity(intent);
			}
		}

		private class MyWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps WebView's default handling of link navigation.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// JavaScript is switched on again before the click script is injected on each
				// finished load.
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);

				// html加载完成之后，添加监听图片的点击js函数
				addImageClickListner();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		}	
	
}
