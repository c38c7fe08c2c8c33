/*
 * Lets the user move subject names between a grid of chosen subjects and a list of other subjects.
 * onCreate creates both ArrayLists, fills them through init and then calls findView, which hands
 * the same list objects to the two adapters. Each handler edits a list in place, passes it back
 * with setList and calls notifyDataSetChanged. Tapping a list row moves that subject into the
 * grid, tapping a grid cell moves it back, and the radio group refills or empties the list.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.view.adapter.SubCenterGridAdapter;
import com.garvavia.educa.view.adapter.SubCenterMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubCenterActivity extends Activity{
	private List<String> moreList;
	private List<String> gridList;
	private RadioGroup radioGroup;
	private ImageButton back;
	private TextView title;
	private ListView listView;
	private SubCenterMoreAdapter moreAdapter;
	private GridView gridView;
	private SubCenterGridAdapter gridAdapter;
	
	private RadioGroup.OnCheckedChangeListener changeListener=new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			// Re-running init restores the nine default entries that the grid does not hold in
			// moreList before the adapter is refreshed.
			case R.id.sub_center_more_radio:
				init();
				moreAdapter.setList(moreList);
				moreAdapter.notifyDataSetChanged();
				break;
			case R.id.sub_center_lecture_radio:
				// The lecture tab empties the list only; the grid keeps its subjects.
				moreList.clear();
				moreAdapter.setList(moreList);
				moreAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_center);
		moreList=new ArrayList<String>();
		gridList=new ArrayList<String>();
		// init must run before findView, because init seeds the grid only while gridAdapter is
		// still null, and that field is set in findView.
		init();
		findView();
	}
	
	private void findView() {
		back=(ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		
		title=(TextView) findViewById(R.id.ttv_title);
		title.setText("订阅中心");
		
		radioGroup=(RadioGroup) findViewById(R.id.sub_center_radioGroup);
		radioGroup.setOnCheckedChangeListener(changeListener);
		
		listView=(ListView) findViewById(R.id.sub_more_list);
		moreAdapter=new SubCenterMoreAdapter(SubCenterActivity.this,moreList);
		listView.setAdapter(moreAdapter);
		listView.setOnItemClickListener(listOnItemClickListener);
		
		gridView=(GridView) findViewById(R.id.sub_center_gridview);
		// A transparent selector means a pressed cell shows no highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridAdapter=new SubCenterGridAdapter(SubCenterActivity.this,gridList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(gridClickListener);

	}
	
	/*
	 * 初始化数据
	 */
	private void init(){
		// Cleared first so that each call leaves moreList with the nine entries below, less those
		// in the grid.
		moreList.clear();
		
		moreList.add("物理");
		moreList.add("化学");
		moreList.add("生物");
		moreList.add("政治");
		moreList.add("历史");
		moreList.add("地理");
		moreList.add("计算机");
		moreList.add("美术");
		moreList.add("体育");
		
		// The grid gets its three defaults once, when the screen is built; a subject in the grid
		// is not listed again.
		if (gridAdapter == null) {
			gridList.add("语文");
			gridList.add("数学");
			gridList.add("英语");
		}
		moreList.removeAll(gridList);
	}
	
	private AdapterView.OnItemClickListener listOnItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// The subject is read by position before it is removed, so the index still points at
			// it. Example: on a fresh screen, tapping row 0 appends the first list subject to the
			// grid, giving four cells, and leaves eight rows.
			gridList.add(moreList.get(position));
			gridAdapter.setList(gridList);
			gridAdapter.notifyDataSetChanged();
			
			moreList.remove(position);
			moreAdapter.setList(moreList);
			moreAdapter.notifyDataSetChanged();
		}
	};
	
	private AdapterView.OnItemClickListener gridClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// A returned subject goes to the end of moreList, not back to its earlier place, until
			// init rebuilds the list.
			moreList.add(gridList.get(position));
			moreAdapter.setList(moreList);
			moreAdapter.notifyDataSetChanged();
			
			gridList.remove(position);
			gridAdapter.setList(gridList);
			gridAdapter.notifyDataSetChanged();
		}
	};

	private View.OnClickListener backClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Back closes this screen without passing any result.
			finish();
		}
	};
}
