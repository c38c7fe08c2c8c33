/*
 * Shows a fixed set of four vouchers in a grid; the entries are built in memory and handed to
 * VouchersAdapter, and nothing is requested from the server. onCreate fills the list before
 * findView creates the adapter, so the grid has every entry when first laid out.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.view.adapter.VouchersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 代金券页面
 * 
 */
public class VouchersActivity extends Activity {
	private GridView gridView;
	private ImageButton back;
	private TextView title;
	/**
	 * Each entry maps color to a color resource id, and price, desc, start, end and statu to
	 * display strings.
	 */
	private List<Map<String, Object>> list;
	private VouchersAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vouchers);
		list = new ArrayList<Map<String,Object>>();
		// init must run before findView, which passes this list to the adapter.
		init();
		findView();
	}

	private void findView(){
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		
		title = (TextView) findViewById(R.id.ttv_title);
		title.setText("代金券");
		
		gridView = (GridView) findViewById(R.id.vouchers_gridview);
		adapter = new VouchersAdapter(this, list);
		gridView.setAdapter(adapter);
	}
	
	private void init(){
		Map<String, Object> map = new HashMap<String, Object>();
		// The four entries differ only in their color resource, vou_alter_1 to vou_alter_4; the
		// other values are the same.
		map.put("color", R.color.vou_alter_1);
		map.put("price", "50.00");
		map.put("desc","订单满200.00元");
		map.put("start","2013.11.11");
		map.put("end","2013.11.19");
		map.put("statu","已开始");
		
		list.add(map);
		
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("color", R.color.vou_alter_2);
		map1.put("price", "50.00");
		map1.put("desc","订单满200.00元");
		map1.put("start","2013.11.11");
		map1.put("end","2013.11.19");
		map1.put("statu","已开始");
		
		list.add(map1);
		
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("color", R.color.vou_alter_3);
		map2.put("price", "50.00");
		map2.put("desc","订单满200.00元");
		map2.put("start","2013.11.11");
		map2.put("end","2013.11.19");
		map2.put("statu","已开始");
		
		list.add(map2);
		
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("color", R.color.vou_alter_4);
		map3.put("price", "50.00");
		map3.put("desc","订单满200.00元");
		map3.put("start","2013.11.11");
		map3.put("end","2013.11.19");
		map3.put("statu","已开始");
		
		list.add(map3);
		
	}
	
	private OnClickListener backClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Closes without overriding the transition, unlike the login and registration screens.
			finish();
		}
	};
	
}
