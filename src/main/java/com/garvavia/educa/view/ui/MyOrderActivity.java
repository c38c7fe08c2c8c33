/*
 * Shows the user's orders split into unpaid and paid tabs, and opens an order's detail screen when
 * it is tapped. The request runs in GetDataAsyncTasksk through AccessFactory. Its result, a list
 * of order lists, comes back through Infuse. Infuse stores it in orderlist1 and signals the
 * handler, which sets a new Order_adapter on the main thread. The radio buttons flip ispayed and
 * reset the adapter. Order_adapter and the group click listener both read orderlist1 at index 0
 * when ispayed is false and index 1 when it is true. Groups never have children, so the expandable
 * list works as a flat list of order numbers.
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
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.OrderBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Interface_OrderBean;
import com.garvavia.educa.view.adapter.VouchersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单
 */
public class MyOrderActivity extends Activity implements Interface_OrderBean, View.OnClickListener{
	private ImageButton back;
	private TextView title;
	private ExpandableListView order_list;
	private ExpandableListView order_exlist;
	private VouchersAdapter adapter;
	public Order_adapter order_adapter;
	private AccessFactory factory;
	private Application application;
	private RadioButton notpay;
	private RadioButton payed;
	private List<Map<String, Object>> list;
	/**
	 * Starts empty, so the adapter reports zero groups until a reply arrives. After that, index 0
	 * is read as unpaid orders and index 1 as paid orders.
	 */
	private List<List<OrderBean>> orderlist1 = new ArrayList<List<OrderBean>>();
	/**
	 * Selects which inner list of orderlist1 the adapter and click listener use; false shows index
	 * 0.
	 */
	private Boolean ispayed = false;
	
	/**
	 * Only arg1 1 is handled; the arg1 2 message that Infuse can send is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1:
				order_exlist.setAdapter(new Order_adapter());
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder);
		list = new ArrayList<Map<String, Object>>();
		factory=new AccessFactory(this,this);
		//获取Application数据
		application=(Application)this.getApplicationContext();
		init();
		findView();
	}
	
	private void findView(){
		back =(ImageButton)findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		notpay = (RadioButton) findViewById(R.id.notpay);
		payed = (RadioButton) findViewById(R.id.payed);
		notpay.setOnClickListener(this);
		payed.setOnClickListener(this);
		title =(TextView)findViewById(R.id.ttv_title);
		title.setText("我的订单");
		// Page 1 with page size 999999 fetches all orders in one call.
		String path="http://ezm.example:8068/ezm/plugsDB.do?ac=myorder&curPage=1&pageSize=999999";
		// Starting the request before order_exlist is looked up still works. The handler that uses
		// it runs on the main thread only after onCreate has returned.
		new GetDataAsyncTasksk().execute(path,"1");
		order_exlist = (ExpandableListView) findViewById(R.id.order_list);
		order_exlist.setGroupIndicator(null);
		order_exlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Both branches send the tapped order's number and time. They differ in which
				// inner list they read and in the orderstatue extra, "notpay" or "ispay".
				if (ispayed == false) {
					Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderNo", orderlist1.get(0).get(groupPosition).getOrderNo());
					bundle.putString("ordertime", orderlist1.get(0).get(groupPosition).getOrdertime());
					bundle.putString("orderstatue", "notpay");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
					Bundle bundle = new Bundle();
					// Needs orderlist1 to hold at least two inner lists while the paid tab is
					// active.
					bundle.putString("orderNo", orderlist1.get(1).get(groupPosition).getOrderNo());
					bundle.putString("ordertime", orderlist1.get(1).get(groupPosition).getOrdertime());
					bundle.putString("orderstatue", "ispay");
					intent.putExtras(bundle);
					startActivity(intent);
				}
				// Returning false lets the default expand handling run, which shows nothing
				// because groups have no children.
				return false;
			}
		});
	}
	
	/** 定义返回按钮事件*/
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MyOrderActivity.this.finish();
		}
	};
	/**
	 * Adds four maps to list that differ only in their color resource; the texts and dates are
	 * fixed literals.
	 */
	private void init(){
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("color", R.color.vou_alter_1);
		map.put("price", "50.00");
		map.put("desc", "订单满200.00元");
		map.put("start", "2013.11.11");
		map.put("end", "2013.11.19");
		map.put("statu", "已开始");
		list.add(map);
		
		Map<String,Object> map1=new HashMap<String,Object>();
		map1.put("color", R.color.vou_alter_2);
		map1.put("price", "50.00");
		map1.put("desc", "订单满200.00元");
		map1.put("start", "2013.11.11");
		map1.put("end", "2013.11.19");
		map1.put("statu", "已开始");
		list.add(map1);
		
		Map<String,Object> map2=new HashMap<String,Object>();
		map2.put("color", R.color.vou_alter_3);
		map2.put("price", "50.00");
		map2.put("desc", "订单满200.00元");
		map2.put("start", "2013.11.11");
		map2.put("end", "2013.11.19");
		map2.put("statu", "已开始");
		list.add(map2);
		
		Map<String,Object> map3=new HashMap<String,Object>();
		map3.put("color", R.color.vou_alter_4);
		map3.put("price", "50.00");
		map3.put("desc", "订单满200.00元");
		map3.put("start", "2013.11.11");
		map3.put("end", "2013.11.19");
		map3.put("statu", "已开始");
		list.add(map3);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notpay:
			ispayed = false;
			// A new adapter is set instead of notifying the old one, so getGroupCount is re-read
			// for the chosen tab.
			order_exlist.setAdapter(new Order_adapter());
			break;
		case R.id.payed:
			ispayed = true;
			order_exlist.setAdapter(new Order_adapter());
			break;
		}
	}
	
	//更新ui
	@Override
	public void Infuse(Context context, OrderBean bean,
			List<List<OrderBean>> orderlist, int pageNumber, int loadcode) {
		// Only replies for page 1 are acted on. Load code 1 stores the data, and load code 2 just
		// posts arg1 2.
		if(pageNumber==1 && loadcode==1){
			// Stored before the message is posted so the new adapter sees the data.
			this.orderlist1 = orderlist;
			Message msg=new Message();
			msg.arg1=1;
			handler.sendMessage(msg);
		}else if(pageNumber==1 && loadcode==2){
			Message msg=new Message();
			msg.arg1=2;
			handler.sendMessage(msg);
		}
	}
	
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
			// The second parameter must be a numeric string or parseInt throws.
			int code=Integer.parseInt((String)params[1]);
			factory.getMyOrderJson((String)params[0], code, application.getSessionId(), application.getAuth());
			return null;
		}
	}
	
	
	private class Order_adapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			// The empty check avoids indexing into orderlist1 before any reply has been stored.
			if (orderlist1.size() == 0) {
				return 0;
			} else if (ispayed == false) {
				return orderlist1.get(0).size();
			} else if (ispayed == true) {
				return orderlist1.get(1).size();
			}
			return 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every group reports zero children, so expanding a group shows nothing.
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view;
			// A recycled view is reused only when it is a LinearLayout; anything else leads to a
			// fresh inflate of order_item.
			if (convertView != null && convertView instanceof LinearLayout) {
				view = convertView;
			} else {
				view = View.inflate(getApplicationContext(), R.layout.order_item, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.orderno);
			// Reads the same inner list as getGroupCount, so groupPosition is always in range for
			// the active tab.
			if (ispayed == false) {
				tv.setText(orderlist1.get(0).get(groupPosition).getOrderNo());
			} else {
				tv.setText(orderlist1.get(1).get(groupPosition).getOrderNo());
			}
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			return null;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	
}
