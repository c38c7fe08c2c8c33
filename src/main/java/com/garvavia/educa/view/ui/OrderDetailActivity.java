/*
 * Shows one order and starts its payment. onCreate reads the order number, time and status from
 * the extras, then requests the order detail with task code 1; the pay button requests payment
 * with code 2. The factory answers through Infuse, which stores the bean in a field and posts a
 * message so the handler can either fill the text views or open PayActivity with the payment URL.
 * The pay button is hidden for orders whose status is "ispay".
 */
package com.garvavia.educa.view.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.OrderBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Interface_OrderBean;

import java.util.List;

/**
 *订单详情界面实现
 */
public class OrderDetailActivity extends Activity implements Interface_OrderBean {

	private ImageButton back;
	private TextView title;
	private TextView order_no;
	private TextView order_name;
	private TextView order_money;
	private Button order_pay;
	private AccessFactory factory;
	private OrderBean orderBean;
	private Application application;
	private String orderstatue;
	private String orderNo;
	private TextView ordertime_tc;
	private String ordertime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail);
		factory=new AccessFactory(this,this);
		application=(Application)getApplicationContext();
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// Without extras all three fields stay null; String.format then renders the order number
		// as the text null in the URL.
		if(bundle!=null){
			orderNo=bundle.getString("orderNo");
			ordertime=bundle.getString("ordertime");
			orderstatue=bundle.getString("orderstatue");
		}
		findView();
		String path=String.format("http://portal.example:8068/app/plugsDB.do?ac=myorder&op=look&orderNo=%s", orderNo);
		new GetDataAsyncTasksk().execute(path,"1");

		// Task code 2 routes to getPayJson in doInBackground.
		order_pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String path=String.format("http://portal.example:8068/app/plugsDB.do?ac=myorder&op=pay&orderNo=%s", orderNo);
				new GetDataAsyncTasksk().execute(path,"2");
			}
		});
	}
	private void findView(){
		back=(ImageButton)findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		title=(TextView)findViewById(R.id.ttv_title);
		ordertime_tc=(TextView)findViewById(R.id.ordertime);
		ordertime_tc.setText(ordertime);
		title.setText("订单详情");
		order_no=(TextView)findViewById(R.id.order_no);
		order_name=(TextView)findViewById(R.id.order_name);
		order_money=(TextView)findViewById(R.id.order_cash);
		order_pay=(Button)findViewById(R.id.order_pay);
		if("ispay".equals(orderstatue)){
			order_pay.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void Infuse(Context context, OrderBean bean,
			List<List<OrderBean>> orderlist, int pageNumber, int loadcode) {
		// Stored before posting so the handler reads this bean; loadcode 1 shows the order, 3
		// opens the pay page, and any other code is ignored.
		orderBean=bean;
		Message msg=new Message();
		switch (loadcode) {
		case 1:
			msg.arg1=1;
			handler.sendMessage(msg);
			break;
		case 3:
			msg.arg1=3;
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... arg0) {
			// Session id and auth are read from the application when the task runs, not passed as
			// arguments.
			int code=Integer.parseInt((String) arg0[1]);
			if(code==1){
				factory.getOrderDetailJson((String) arg0[0], code, application.getSessionId(), application.getAuth());	
			}else if(code==2){
				factory.getPayJson((String) arg0[0], code, application.getSessionId(), application.getAuth());
			}
			return null ;
		}
		
	}
	private Handler handler=new Handler(){
		@SuppressLint("JavascriptInterface")
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1:
				// Reads orderBean, so this branch depends on Infuse having stored a bean first.
				String ordermoney=orderBean.getOrdermoney();
				order_no.setText(orderBean.getOrderNo());
				order_name.setText(orderBean.getOrderName());
				order_money.setText(orderBean.getOrdermoney());
				break;
			case 3:
				// PayActivity receives this URL as the "path" extra and appends the auth parameter
				// itself.
				String path=String.format("http://portal.example:8068/app/plugsDB.do?ac=myorder&op=pay&orderNo=%s", orderNo);
				String cash=orderBean.getImagepath();
				Intent intent=new Intent(OrderDetailActivity.this,PayActivity.class);	
				Bundle bundle=new Bundle();
				bundle.putString("path", path);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	private OnClickListener backClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
		finish();
		}
	};
}
