/*
 * Signs a user in with the typed account and password, or automatically with the credentials
 * returned by the registration screen. The login request runs on a background task through
 * AccessFactory, and its result comes back in Afflux, which forwards it as a Message to the
 * handler. On success the handler copies the session and profile fields from the StatusBean into
 * the shared Application object, adds and selects a person tab in the application's TabHost, and
 * saves or clears the remembered credentials. Leaving by the back button or the back key adds a
 * home tab instead and checks a radio button in the shared RadioGroup.
 */
package com.garvavia.educa.view.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.StatusBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Afflux_StatuBean;
import com.garvavia.educa.view.widget.LoadingDialog;
import com.garvavia.educa.view.widget.LoadingToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用户登陆
 * 
 */
public class UserLoginActivity extends Activity implements Afflux_StatuBean,
		OnClickListener {
	private ImageButton back, loginBtn, registBtn;
	private TextView title;
	private EditText accountET, pwdET;
	private LoadingDialog dialog;
	private InputMethodManager imm;
	private TabHost tabHost;
	private Application application;
	private RadioGroup radioGroup;
	private AccessFactory factory;
	private LoadingToast toast;
	private CheckBox rem_btn;
	private SharedPreferences sp;
	/**
	 * Hold the credentials of the latest login attempt, whether typed or returned from
	 * registration; remberpassword saves these, not the current field text.
	 */
	private String username, pwd;
	private boolean passwd_re;
	/**
	 * Tags for the tabs this screen adds to the shared TabHost.
	 */
	public static final String TAB_HOME = "home";
	public static final String TAB_PERSON = "person";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringup);
		application = (Application) getApplicationContext();
		// The TabHost and RadioGroup come from the Application object, so tab switches here change
		// the hosting UI, not this screen's layout.
		tabHost = application.getTabHost();
		radioGroup = application.getRadioGroup();
		factory = new AccessFactory(this, this);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Holds the keys rem, username and password, which remberpassword writes and findView
		// reads back.
		sp = getSharedPreferences("remeberPassword", MODE_PRIVATE);// 存放密码
		findView();
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.ttv_title);
		title.setText("登录");
		accountET = (EditText) findViewById(R.id.login_edit_account);
		pwdET = (EditText) findViewById(R.id.login_edit_pwd);
		loginBtn = (ImageButton) findViewById(R.id.login_btn_login);
		loginBtn.setOnClickListener(loginClickListener);
		registBtn = (ImageButton) findViewById(R.id.login_btn_reg);
		registBtn.setOnClickListener(registClickListener);
		rem_btn = (CheckBox) findViewById(R.id.login_btn_rem);
		// Prefills the form from the last saved state; if remembering was off, the stored strings
		// are empty and the fields start blank.
		boolean flag = sp.getBoolean("rem", false);
		rem_btn.setChecked(flag);
		accountET.setText(sp.getString("username", ""));
		pwdET.setText(sp.getString("password", ""));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reloads the same saved values into the form whenever any menu item is chosen.
		rem_btn.setChecked(sp.getBoolean("rem", false));
		accountET.setText(sp.getString("username", ""));
		pwdET.setText(sp.getString("password", ""));
		return super.onOptionsItemSelected(item);
	}

	private OnClickListener backClickListener = new OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View arg0) {
			tabHost.addTab(tabHost
					.newTabSpec(TAB_HOME)
					.setIndicator(TAB_HOME)
					.setContent(new Intent(UserLoginActivity.this,
							TabHomeActivity.class)));
			// Selects tab index 5 and checks the radio button at child index 2, so the bottom bar
			// matches before this screen closes.
			tabHost.setCurrentTab(5);
			RadioButton tab = (RadioButton) radioGroup.getChildAt(2);
			tab.setChecked(true);
			finish();
			overridePendingTransition(0, R.anim.push_down_out);
		}
	};

	/**
	 * 跳到注册页面
	 */
	private OnClickListener registClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(UserLoginActivity.this, UserEnrollaccActivity.class);
			// The request code is never checked on return; any RESULT_OK from a child activity
			// triggers an automatic login in onActivityResult.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_zreo_out);
		}
	};

	/**
	 * 登录
	 */
	private OnClickListener loginClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			dialog = new LoadingDialog(UserLoginActivity.this, "正在登录");
			dialog.show();
			username = accountET.getText().toString();
			pwd = pwdET.getText().toString();
			// Both values are URL-encoded, so an account typed as "a b" is sent as "a+b".
			String path = String.format("http://server.example:8068/app/plugsDB.do?ac=login&username=%s&password=%s",
					encodeParam(username), encodeParam(pwd));
			new GetDataAsyncTasksk().execute(path, "1");
		}
	};

	/**
	 * 对请求参数进行URL编码
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 子线程
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {// path,code
			// The second argument is the code as a numeric string; the result is delivered through
			// Afflux, not the return value.
			int code = Integer.parseInt((String) params[1]);
			factory.getLoginJson((String) params[0], code, null, null);
			return null;
		}
	}

	/**
	 * 消息回调
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.arg1) {
			case 1:
				StatusBean statbean = (StatusBean) msg.obj;
				// Status 0 is failure and any other value is success; unlike registration, fixed
				// texts are shown here instead of the server message.
				if (statbean.getStatusValue() == 0) {
					showTips(R.drawable.tips_error, "登录失败");
				} else {
					showTips(R.drawable.tips_smile, "登录成功");
					// Login state and profile data go on the Application object, so other screens
					// can read them after this activity finishes.
					application.setIsLogin(1);
					application.setSessionId(statbean.getSessionId());
					application.setAuth(statbean.getAuth());
					application.setUsertype(statbean.getUsertype());
					application.setUsername(statbean.getUsername());
					application.setBalance(statbean.getBalance());
					application.setImagepath(statbean.getImagepath());
					application.setCredit(statbean.getCredit());
					application.setBalance(statbean.getBalance());
					tabHost.addTab(tabHost.newTabSpec(TAB_PERSON)
							.setIndicator(TAB_PERSON)
							.setContent(new Intent(UserLoginActivity.this,TabPersonActivity.class)));
					// Selects tab index 3 once the person tab has been added.
					tabHost.setCurrentTab(3);
					// Runs only on success, so a failed login never changes the saved credentials.
					remberpassword();
					finish();
					overridePendingTransition(0, R.anim.push_down_out);
				}
				break;
			case 2:
				showTips(R.drawable.tips_error, "请检查您的网络连接");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Does the same as the back button: adds the home tab, selects tab 5, checks radio
			// child 2 and closes.
			tabHost.addTab(tabHost.newTabSpec(TAB_HOME).setIndicator(TAB_HOME)
					.setContent(new Intent(this, TabHomeActivity.class)));
			tabHost.setCurrentTab(5);
			RadioButton tab = (RadioButton) radioGroup.getChildAt(2);
			tab.setChecked(true);
			finish();// 结束当前Activity
			overridePendingTransition(0, R.anim.push_down_out);
		}
		return super.onKeyDown(keyCode, event);
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful registration result triggers a login, and data is read only then,
		// since a cancelled result may carry no Intent.
		if (resultCode == Activity.RESULT_OK) {
			username = data.getStringExtra("username");
			pwd = data.getStringExtra("pwd");
			String path = String.format("http://server.example:8068/app/plugsDB.do?ac=login&username=%s&password=%s",
					encodeParam(username), encodeParam(pwd));
			new GetDataAsyncTasksk().execute(path, "1");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only sees touches that no view consumed, so tapping empty space
		// hides the keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void Afflux(Context context, StatusBean sb, int pageNumber,
			int loadcode) {// 1为请求成功 、2为请求失败
		// Code 1 forwards the StatusBean in obj and code 2 forwards only the failure; any other
		// code sends nothing, so the dialog stays open.
		if (loadcode == 1) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = sb;
			handler.sendMessage(msg);
		} else if (loadcode == 2) {
			Message msg = new Message();
			msg.arg1 = 2;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 显示Tips
	 * 
	 * @param iconResId
	 *            tips的图标
	 * @param message
	 *            tips提示信息
	 */
	private void showTips(int iconResId, String message) {
		// The toast is built once and reused; before Ice Cream Sandwich it is cancelled first,
		// then shown with the new icon and text.
		if (toast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				toast.cancel();
			}
		} else {
			toast = LoadingToast.makeText_2(getApplication().getBaseContext(),
					message, 0);
		}
		toast.show();
		toast.setIcon(iconResId);
		toast.setText(message);
	}

	// 保存账号和密码
	public void remberpassword() {
		Editor se = sp.edit();
		// When unchecked, rem is set to false and both strings to empty, so the next launch starts
		// with an empty form.
		if (rem_btn.isChecked()) {
			se.putBoolean("rem", true);
			se.putString("username", username);
			se.putString("password", pwd);
			Log.i("密码", "记住了");
		} else {
			se.putBoolean("rem", false);
			se.putString("username", "");
			se.putString("password", "");
		}
		// commit writes synchronously and returns whether it succeeded; that result is not checked
		// here.
		se.commit();
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the remember checkbox id is handled, and a click flips its checked state.
		switch (v.getId()) {
		case R.id.login_btn_rem:// 记住密码
			if (rem_btn.isChecked()) {
				rem_btn.setChecked(false);
			} else {
				rem_btn.setChecked(true);
			}
			break;
		}
	}

}
