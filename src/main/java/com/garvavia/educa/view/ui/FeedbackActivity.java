/*
 * Lets a logged-in user send feedback text to the server. The submit listener checks login and
 * non-empty input, URL-encodes the text into the request URL and starts GetDataAsyncTask, which
 * calls factory.getLoginJson off the main thread. Afflux receives the status bean and loadcode and
 * posts a message to handler, which shows the server's message, clears the input on success, or
 * reports a network problem.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.StatusBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Afflux_StatuBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedbackActivity extends Activity implements Afflux_StatuBean {

	private ImageButton back;// 返回按钮

	private TextView title;
	private EditText content;// 内容
	private ImageButton submit;// 提交按钮
	
	private AccessFactory factory;
	private Application application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		factory = new AccessFactory(this, this);
		application = (Application) getApplicationContext();
		findView();
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.ibtn_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.ttv_title);
		title.setText("意见反馈");
		content = (EditText) findViewById(R.id.et_suggest_content);
		submit = (ImageButton) findViewById(R.id.feedback_submit);
		submit.setOnClickListener(submitClickListener);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FeedbackActivity.this.finish();
		}
	};

	private View.OnClickListener submitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// getIsLogin must equal 1; any other value only shows a login prompt and sends
			// nothing.
			if (application.getIsLogin() == 1) {
				String con = content.getText().toString();
				// Only an exactly empty string is rejected; whitespace-only text is sent.
				if ("".equals(con)) {
					Toast.makeText(FeedbackActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// Encoding keeps spaces and non-ASCII text intact in the query, e.g. "a b"
					// becomes "a+b"; if UTF-8 were unsupported the raw text would be used.
					con = URLEncoder.encode(con, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String path = String.format("http://api.example:8068/ezm/plugsDB.do?ac=feedbak&message=%s", con);

				new GetDataAsyncTask().execute(path, "1");
			} else {
				Toast.makeText(FeedbackActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void Afflux(Context context, StatusBean mBean, int pageNumber,
			int loadcode) {
		// loadcode 1 forwards the status bean in msg.obj as message 1, loadcode 2 posts 2 with no
		// bean, and other codes post nothing.
		if (loadcode == 1) {

			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = mBean;
			handler.sendMessage(msg);

		} else if (loadcode == 2) {
			Message msg = new Message();
			msg.arg1 = 2;
			handler.sendMessage(msg);
		}

	}

	private Handler handler = new Handler() {
		// Runs on the main thread where the handler was created, so Toasts and the EditText can be
		// touched.
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1:
				StatusBean sb = (StatusBean) msg.obj;
				String message = sb.getMessage();
				int value = sb.getStatusValue();
				System.out.println("11111111111111111111" + message + value);

				// A status value of 0 shows the server's message and keeps the text; any other
				// value counts as success and clears the field.
				if (sb.getStatusValue() == 0) {
					Toast.makeText(FeedbackActivity.this, sb.getMessage(), Toast.LENGTH_LONG)
							.show();
				} else {
					content.setText("");
					Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				Toast.makeText(FeedbackActivity.this, "请检查您的网络连接", Toast.LENGTH_LONG)
						.show();

				break;
			}

			super.handleMessage(msg);
		};
	};

	public class GetDataAsyncTask extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			// params[0] is the URL and params[1] the code as a string, "1" from the only caller;
			// the null result is not used.
			int code = Integer.parseInt((String) params[1]);
			factory.getLoginJson((String) params[0], code,
					application.getSessionId(), application.getAuth());
			return null;
		}
	}

}
