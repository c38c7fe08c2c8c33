/*
 * Adds the five tabs in a fixed order, each hosting its own Activity, opens on the home tab and
 * hands the TabHost and RadioGroup to Application for other screens. The bottom RadioGroup
 * switches tabs by the checked button's child index, so its buttons must be in the same order as
 * the addTab calls.
 */
package com.garvavia.educa.view.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;

/**
 * 主界面：公告、订阅、首页、个人、更多五个标签，由底部 RadioGroup 切换
 */
@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Positions in the addTab order below: news 0, sub 1, home 2, person 3, more 4.
	 */
	private static final int TAB_HOME_INDEX = 2;

	private static final int TAB_PERSON_INDEX = 3;

	private TabHost tabHost;

	private RadioGroup radioGroup;

	private Application application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		application = (Application) getApplicationContext();
		tabHost = getTabHost();
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		application.setTabHost(tabHost);
		application.setRadioGroup(radioGroup);

		addTab("news", TabNewsActivity.class);
		addTab("sub", TabSubActivity.class);
		addTab("home", TabHomeActivity.class);
		addTab("person", TabPersonActivity.class);
		addTab("more", TabMoreActivity.class);
		tabHost.setCurrentTab(TAB_HOME_INDEX);
		radioGroup.setOnCheckedChangeListener(this);
	}

	private void addTab(String tag, Class<?> cls) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(new Intent(this, cls)));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The button's position among the group's children, not its view id.
		int index = group.indexOfChild(group.findViewById(checkedId));
		// 未登录时点击“个人”进入登录界面
		if (index == TAB_PERSON_INDEX && application.getIsLogin() == 0) {
			startActivity(new Intent(this, UserLoginActivity.class));
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			// No tab switch happens, so the previous tab stays visible while the login screen
			// opens, even though the person button remains checked.
			return;
		}
		tabHost.setCurrentTab(index);
	}
}
