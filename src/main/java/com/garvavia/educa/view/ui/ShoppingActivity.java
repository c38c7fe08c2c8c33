/*
 * Shows a cart screen with a fixed title and a back button that finishes the activity. At
 * creation, it sends one background request for cart data through AccessFactory with code 1.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.CommodityBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Pour_CommodityBean;

import java.util.List;

/**
 * 购物车界面
 */
public class ShoppingActivity extends Activity implements Pour_CommodityBean   {
	private ImageButton back;
	/** 标题 */
	private TextView title;

	private AccessFactory factory;
	private Application application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping);
		// findView only wires the views, so it needs neither the factory nor the application and
		// can run first.
		findView();	
		/**
		 * 以下是用于请求购物车界面的数据源
		 */
		factory = new AccessFactory(this, this);
		// The application object supplies the session id and auth values that every request sends.
		application = (Application) this.getApplicationContext();		
		// Code 1 is the only code the task acts on.
		new GetDataAsyncTasksk()
		.execute(
				"http://edu.example:8068/ezm/plugsDB.do?ac=mycar",
				"1");
	}
	private void findView() {
		// 返回键
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);	
		// 标题
		title = (TextView) findViewById(R.id.ttv_title);
		title.setText("购物车");		
	}

	/**
	 * 返回按钮点击事件
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ShoppingActivity.this.finish();
		}
	};

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... arg0) {
			// arg0[0] is the URL and arg0[1] is the request code as a string; any code other than
			// 1 skips the request. The task returns null and defines no onPostExecute, so nothing
			// runs on the main thread afterwards.
			int code = Integer.parseInt((String) arg0[1]);
			if (code == 1) {
				factory.getClassDetailJson((String) arg0[0], code,
						application.getSessionId(), application.getAuth());

			}
			return null;
		}
	}
	
	@Override
	public void Pour(Context context, CommodityBean commodityBean,
			List<CommodityBean> commodityBeansList,int pagenumber, int loadCode) {		
	}

}
