/*
 * Reads a search term and opens TeacherCourseActivity with the extras mark = title and name = the
 * trimmed term; the back button just finishes this screen.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.R;

/**
 * 课程搜索：按课程标题在 TeacherCourseActivity 中列出结果
 */
public class SearchActivity extends Activity {

	private EditText searchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		((TextView) findViewById(R.id.ttv_title)).setText("课程搜索");
		findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchText = (EditText) findViewById(R.id.et_search_for);
		findViewById(R.id.imageButton1).setOnClickListener(searchClickListener);
	}

	/**
	 * A field initializer, so the listener exists before onCreate attaches it; it reads searchText
	 * only when clicked, after onCreate has assigned it.
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String content = searchText.getText().toString().trim();
			// Because of trim, input made only of spaces also counts as empty and shows a toast
			// instead of searching.
			if ("".equals(content)) {
				Toast.makeText(SearchActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(SearchActivity.this, TeacherCourseActivity.class);
			intent.putExtra("mark", "title");
			intent.putExtra("name", content);
			// This screen is not finished, so going back from the results returns to it.
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
}
