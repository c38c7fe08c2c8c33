/*
 * Starts playback of the "path" extra and then closes itself. It stores configofvideo = 2 in the
 * "video" preferences and lets GetPlayType choose a player using biaoshi 1 and no second url.
 */
package com.zenvabex.playdemo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zenvabex.untils.GetPlayType;
import com.garvavia.educa.R;

public class TestActivity extends Activity {

	private String mPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SharedPreferences sharedpreferences = getSharedPreferences("video",
				Context.MODE_PRIVATE);
		// commit() writes synchronously, so togetpalytypes reads the new value when it runs next.
		sharedpreferences.edit().putInt("configofvideo", 2).commit();
		mPath = getIntent().getStringExtra("path");
		GetPlayType.togetpalytypes(1, mPath, null, this);
		// Finishing right after the player starts keeps this screen from staying under it in the
		// back stack.
		finish();
	}
}
