/*
 * Shows the download manager screen and wires only its back button, which finishes the activity.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.garvavia.educa.R;

public class DownManagerActivity extends Activity {
	private ImageButton back;
	private ImageButton delete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down_manager);
		findView();
	}
	/**
	 * Runs after setContentView in onCreate so the button lookup finds the layout's view.
	 */
	private void findView(){
		back=(ImageButton) findViewById(R.id.down_back);
		back.setOnClickListener(backClickListener);
		
	}
	private View.OnClickListener backClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			DownManagerActivity.this.finish();
		}
	};
	
}
