/*
 * Shows a payment page inside a WebView. onCreate takes the "path" extra, appends an auth query
 * parameter and loads the result with JavaScript enabled and caching off. Links stay inside the
 * view, and the back key steps through the view's history before leaving the screen. Infuse and
 * the handler accept codes 1 and 2 but neither changes any view.
 */
package com.garvavia.educa.view.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;

import java.util.List;

public class PayActivity extends Activity implements Inject_ClassBean{

	private WebView pay_view;
	private Uri content_url;
	private String payhtml;
	private Application application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		// Must run before loadUrl below, since it assigns pay_view.
		findView();
	application=(Application)getApplicationContext();
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		if(bundle!=null){
			payhtml=bundle.getString("path");
			String auth=application.getAuth();
			// Appends with "&", so the path is expected to already carry a query string, e.g.
			// "...&orderNo=5" becomes "...&orderNo=5&auth=" plus the token.
			payhtml=payhtml+"&auth="+auth;
		}
		pay_view.loadUrl(payhtml);
		pay_view.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	@SuppressLint({ "JavascriptInterface", "NewApi" }) 
	private void findView(){
		pay_view=(WebView)findViewById(R.id.pay);
		// Starts at 150 percent zoom on a fully transparent background.
		pay_view.setInitialScale(150);
		pay_view.setBackgroundColor(Color.parseColor("#00000000"));
		pay_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
		pay_view.getSettings().setPluginState(WebSettings.PluginState.ON); 
		pay_view.getSettings().setJavaScriptEnabled(true); 
		pay_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		pay_view.getSettings().setDefaultTextEncodingName("utf-8");
	}
	@Override
	public void Infuse(Context context, ClassBean bean,
			List<ClassBean> beanList, int pageNumber, int loadcode) {
		// Codes 1 and 2 are forwarded to the handler, whose branches for both are empty.
		Message msg=new Message();
		switch (loadcode) {
		case 1:
			msg.arg1=1;
			handler.sendMessage(msg);
			break;
		case 2:
			msg.arg1=2;
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && pay_view.canGoBack()) {   
			// navigate back inside the web view instead of leaving the screen
			pay_view.goBack();
			return true;   
	    } 
		return super.onKeyDown(keyCode, event);
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1:
				break;
			case 2:
				break;
			}
			super.handleMessage(msg);
		}
	};
	private OnClickListener backClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... arg0) {
			// Parses the code argument, which throws for non-numeric text, and returns null
			// without making a request.
			Integer.parseInt((String) arg0[1]);
			return null ;
		}
		
	}
}
