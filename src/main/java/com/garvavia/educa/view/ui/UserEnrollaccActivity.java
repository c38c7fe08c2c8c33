/*
 * Collects the registration fields, sends them as a URL-encoded query through AccessFactory on a
 * background task, and gets the outcome back in Afflux. Afflux turns the result code into a
 * Message for the handler, which closes the loading dialog and shows a tip. On success the typed
 * username and password go back to the caller through setResult, so the login screen can sign in
 * with them. The back button and the back key both close the screen with the same slide animation.
 */
package com.garvavia.educa.view.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.StatusBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Afflux_StatuBean;
import com.garvavia.educa.view.widget.LoadingDialog;
import com.garvavia.educa.view.widget.LoadingToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @describe  注册页面
 *
 */
public class UserEnrollaccActivity extends Activity implements Afflux_StatuBean {
	private ImageButton back;
	private TextView title;
	private InputMethodManager imm;
	private AccessFactory factory;
	private EditText userET,pwdET,conPwdET,payPwdET,payConPwdET,emailET;
	private ImageButton submit;
	/**
	 * Set on each submit; the handler returns these values to the caller after a successful
	 * registration.
	 */
	private String username,password;
	private LoadingDialog dialog;
	private LoadingToast toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enrollacc);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The activity is passed as the callback, so request results arrive in Afflux.
		factory = new AccessFactory(this, this);
		findView();
	}
	
	private void findView(){
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.ttv_title);
		title.setText("注册");
		userET = (EditText) findViewById(R.id.bankAcc);//账号
		pwdET = (EditText) findViewById(R.id.passW);//密码
		conPwdET = (EditText) findViewById(R.id.passW_have);//确认密码
		payPwdET = (EditText) findViewById(R.id.passW_pay);//支付密码
		payConPwdET = (EditText) findViewById(R.id.passW_have_pay);//确认支付密码
		emailET = (EditText) findViewById(R.id.mailBox);//电子邮箱
		submit = (ImageButton) findViewById(R.id.submit);
		submit.setOnClickListener(submitClickListener);
	}
	
	private OnClickListener backClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
			overridePendingTransition(R.anim.push_zreo_out, R.anim.push_right_out);
		}
	};
	
	/**
	 * 提交注册
	 */
	private OnClickListener submitClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A new dialog is created for each submit; the handler dismisses whichever one is
			// stored here when a result arrives.
			dialog = new LoadingDialog(UserEnrollaccActivity.this,"正在注册");
			dialog.show();	
			username = userET.getText().toString();
			password = pwdET.getText().toString();
			String conpwd = conPwdET.getText().toString();
			String paypwd = payPwdET.getText().toString();
			String payconpwd = payConPwdET.getText().toString();
			String email = emailET.getText().toString();
			// Each value is URL-encoded so spaces or & cannot break the query; a password of "a
			// b&c" is sent as "a+b%26c". The argument order must match the placeholders, with
			// email before the pay passwords.
			String path = String.format("http://server.example:8068/app/plugsDB.do?ac=register&username=%s&password=%s&password2=%s&email=%s&paypassword=%s&paypassword2=%s",
					encodeParam(username),encodeParam(password),encodeParam(conpwd),encodeParam(email),encodeParam(paypwd),encodeParam(payconpwd));
			new GetDataAsyncTasksk().execute(path,"1");
		}
	};
	
	/**
	 * 对请求参数进行URL编码
	 */
	private static String encodeParam(String value) {
		// Null passes through unchanged, and String.format would then insert the text null.
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is required on every Java platform, so this fallback to the raw value is not
			// expected to run.
			return value;
		}
	}
	
	/**
	 * 子线程
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {//path,code
			// The code travels as a string, so "1" becomes 1; a non-numeric string throws
			// NumberFormatException here.
			int code = Integer.parseInt((String)params[1]);
			factory.getLoginJson((String)params[0],code,null,null);
			return null;
		}
	}
		
	/**
	 * 消息回调
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The Handler is created while the activity is built, so this runs on the main looper and
		// may touch views. arg1 selects the case: 1 carries a StatusBean in obj, 2 means the
		// request failed, and any other value only closes the dialog.
		public void handleMessage(android.os.Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.arg1) {
			case 1:
				StatusBean statbean = (StatusBean)msg.obj;
				  // A status value of 0 is a rejected registration and any other value is success;
				  // the server's message is shown in both cases.
				  if (statbean.getStatusValue() == 0) {
					showTips(R.drawable.tips_error, statbean.getMessage());
			      }else {
			    	showTips(R.drawable.tips_smile, statbean.getMessage());
			    	Intent intent=new Intent();
			    	intent.setClass(UserEnrollaccActivity.this, UserLoginActivity.class);
			    	// The login screen reads these extra keys, username and pwd, in
			    	// onActivityResult to log in automatically.
			    	intent.putExtra("username", username);
			    	intent.putExtra("pwd", password);
			    	setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.push_zreo_out, R.anim.push_right_out);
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
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only sees touches that no view consumed, so tapping empty space
		// hides the keyboard.
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			  if (getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null) {
			   imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			  }
		 }
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_zreo_out, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	};
	
	@Override
	public void Afflux(Context context, StatusBean sb, int pageNumber,
			int loadcode) {// 1为请求成功 、2为请求失败
		// Codes other than 1 and 2 send nothing, so the loading dialog stays open.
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
	
	/***
	 * 显示Tips
	 * 
	 * @param iconResId
	 *            tips的图标
	 * @param message
	 *            tips提示信息
	 */
	private void showTips(int iconResId, String message) {
		// The toast is created once with the first message and then reused; before Ice Cream
		// Sandwich it is cancelled first, then shown again.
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
}
