/*
 * Shows the about page. onCreate starts a background request to AccessFactory with the session id
 * and auth from Application, and Infuse forwards the result to the handler. On success the handler
 * loads the bean's image into the top ImageView through ImageLoader and renders the bean's title
 * and content as an HTML page in the WebView. On failure it shows a toast.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.util.ImageLoader;

import java.util.List;

/**
 * 关于我们界面
 */
public class MoreAboutActivity extends Activity implements Inject_ClassBean{

	private ImageButton back;//返回按钮
	private TextView title;//标题
	private ImageView aboutImg;//关于我们图标
	private WebView wb;//显示关于我们内容
	private AccessFactory factory;
	private ImageLoader loader;
	private Application application;
	
	/**
	 * Bound to the main thread's looper as a field initializer, so view updates posted from Infuse
	 * run there.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.arg1)
			{
				case 1 :
					ClassBean bean = (ClassBean)msg.obj;
					String path = bean.getImgPath();
					loader.DisplayImage(path, aboutImg);
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			        // The image sizes in the CSS come from the display width: on a 1080-pixel
			        // screen width1 is 756 and high is 540.
			        int width1 = (int)(wm.getDefaultDisplay().getWidth() * 0.7);
			        int high = (int)(wm.getDefaultDisplay().getWidth() * 0.5);
					// The title is centred in an h4 and the content placed in a div. Both strings
					// go into the markup unchanged, so any HTML they hold is rendered.
					String url="<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"  \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\" ><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type='text/css'>p{text-indent:2em}</style><title></title><style>img{width:"+width1+"px;height:"+high+";margin:0 auto; display:block;}</style></head><body> <div class='bodydiv'><div class='logodiv'></div><div class='tittle'style='text-align:center;'><h4>"+bean.getTitle()+"</h4></div> <div class='cont'>"+bean.getNewsContent()+"</div> </div></body></html>";
					// A null base URL leaves relative paths in the content without a base to
					// resolve against. The default font size of 18 is set after loading.
					wb.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
					wb.getSettings().setDefaultFontSize(18);
					break;

				case 2 :
					// Shown for every failed load; the request is not retried here.
					Toast toast=new Toast(MoreAboutActivity.this );
					toast.setDuration(100);
					toast = Toast.makeText(MoreAboutActivity.this,"加载失败，请稍候重试",toast.getDuration());
					toast.show();
					break;
					
				default :
					break;
			}
			super.handleMessage(msg);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about_out);
		
		factory = new AccessFactory(this, this);
		loader=new ImageLoader(this);
		application = (Application)getApplicationContext();
		findView();
		
		new GetDataAsyncTask().execute("http://edu.example:8068/ezm/plugsDB.do?ac=aboutme","1");
	}
	
	private void findView()
	{
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		
		title = (TextView) findViewById(R.id.ttv_title);
		title.setText("关于我们");
		
		aboutImg = (ImageView)findViewById(R.id.iv_about_our);
		
		wb = (WebView) findViewById(R.id.about_webview);
		
	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			finish();
		}
	};
	
	public class GetDataAsyncTask extends AsyncTask<Object, Object, String>{

		@Override
		protected String doInBackground(Object... params)
		{
			// params[1] must be a numeric string. The task returns null because Infuse carries the
			// result.
			int code = Integer.parseInt((String)params[1]);
			factory.getAboutJson((String) params[0], code, application.getSessionId(), application.getAuth());
			return null;
		}
	}

	@Override
	public void Infuse(Context context, ClassBean bean,
			List<ClassBean> beanList, int pageNumber, int loadcode)
	{
		// Load code 1 sends the bean with arg1 1, code 2 sends arg1 2 without an object, and other
		// codes post nothing. beanList and pageNumber are ignored.
		if(loadcode == 1){
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = bean;
			handler.sendMessage(msg);
		}else if(loadcode == 2){
			Message msg = new Message();
			msg.arg1 = 2;
			handler.sendMessage(msg);
		}
		
	}
}
