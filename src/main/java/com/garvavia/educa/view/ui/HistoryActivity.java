/*
 * Shows a fixed browsing-history list. onCreate creates the list, init fills it with four
 * hard-coded entries, and findView wires the back button and hands the filled list to a
 * HistoryAdapter on the ListView. Nothing is loaded from storage or the network, and the back
 * button simply finishes the activity.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.view.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示浏览记录的界面
 */
public class HistoryActivity extends Activity
{

	private ImageButton back;//返回
	private ListView listView;//浏览记录
	private TextView title;//标题
	
	private List<Map<String, Object>> list;
	private HistoryAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		
		// The list must exist before init adds to it and before findView gives it to the adapter,
		// so these three steps keep this order.
		list=new ArrayList<Map<String,Object>>();
		
		init();
		
		findView();
	}
	
	
	private void findView()
	{
		back=(ImageButton)findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		
		title=(TextView)findViewById(R.id.ttv_title);
		title.setText("浏览记录");
		
		listView=(ListView)findViewById(R.id.history_listview);
		
		// The adapter gets the same list object that init filled, so it shows all four entries
		// from the start.
		adapter = new HistoryAdapter(HistoryActivity.this, list);
		listView.setAdapter(adapter);
	}
	
	private void init()
	{
		// Each entry is a map with the keys "title", "auth" and "pic", all stored as strings, and
		// the entries are added newest year first.
		Map<String, Object> m1 = new HashMap<String, Object>();
		m1.put("title", "2014年北京市公务员考员考试《高分特训方案》");
		m1.put("auth", "华图资深教师");
		m1.put("pic", "1999");
		list.add(m1);

		Map<String,Object> m2 = new HashMap<String, Object>();
		m2.put("title", "2013年北京市公务员考员考试《高分特训方案》");
		m2.put("auth", "华图资深教师");
		m2.put("pic", "1600");
		list.add(m2);

		Map<String,Object> m3 = new HashMap<String, Object>();
		m3.put("title", "2012年北京市公务员考员考试《高分特训方案》");
		m3.put("auth", "华图资深教师");
		m3.put("pic", "1400");
		list.add(m3);

		Map<String,Object> m4 = new HashMap<String, Object>();
		m4.put("title", "2011年北京市公务员考员考试《高分特训方案》");
		m4.put("auth", "华图资深教师");
		m4.put("pic", "1000");
		list.add(m4);
	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};

}
