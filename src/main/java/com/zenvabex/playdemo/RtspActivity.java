/*
 * Plays one video full screen in a VideoView. onCreate reads the "url" extra and strips carriage
 * returns and line feeds from it, binds the views, installs the listeners and then starts playback
 * with a time-based auth query appended. An ImageView covers the video until the player reports
 * prepared or an error, and completion closes the activity. Pressing back asks for confirmation in
 * a dialog, and both exit paths end the process with System.exit.
 */
package com.zenvabex.playdemo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zenvabex.untils.AppTools;
import com.zenvabex.untils.Md5;
import com.garvavia.educa.R;

import java.util.Calendar;

public class RtspActivity extends Activity {

	private VideoView videoView;
	
	/**
	 * Cover image drawn over the video; the prepared and error listeners hide it.
	 */
	private ImageView imageview;
	
	/**
	 * Cleaned stream address set in onCreate; play() builds the final path from this field.
	 */
	private String rtspUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.play_move);
		// getStringExtra gives null when "url" is absent, so a launch without that extra throws
		// here. The replaceAll calls remove CR and LF so they do not end up inside the stream
		// path.
		rtspUrl = getIntent().getStringExtra("url").replaceAll("\r", "").replaceAll("\n", "");
		// findView has to run before initView, because the listeners dereference videoView and
		// imageview.
		findView();
		initView();
		System.out.println("rtspUrl"+rtspUrl);
		play(rtspUrl);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
	@Override
	@TargetApi(Build.VERSION_CODES.FROYO)
	public void onBackPressed() {
		super.onBackPressed();
		// Ends the whole process, not only this activity.
		System.exit(0);
	}

	private void findView() {
		videoView = (VideoView) findViewById(R.id.rtsp_player);
		imageview = (ImageView) findViewById(R.id.videoimageview);
	}
	
	
	

	private void initView() {
		// The anonymous subclass has an empty body, so it behaves like a plain MediaController.
		videoView.setMediaController(new MediaController(this) {
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Once prepared, the background and the cover image are removed so the video
				// frames become visible.
				videoView.setBackgroundDrawable(null);
				imageview.setVisibility(View.GONE);
				
			}
		});

		videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				RtspActivity.this.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// Returning false leaves the touch unconsumed, so VideoView's own handling, such
				// as showing the media controls, still runs.
				return false;
			}
		});
		
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				videoView.setBackgroundDrawable(null);
				imageview.setVisibility(View.GONE);
				// Returning false lets VideoView's default error handling run after the cover is
				// hidden.
				return false;
			}
		});
		
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Playback that reaches its end closes the activity.
				finish();
			}
		});
	}

	private void play(String rstpUrl) {
		// The auth string is joined with "?", so the incoming url is treated as having no query of
		// its own. For example, a path ending in /a.mp4 becomes /a.mp4?auth=....
		videoView.setVideoPath(rtspUrl + "?" + getAuthString());
		videoView.requestFocus();
		videoView.start();
	}

	//按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, because a held key reports repeat counts above zero and
		// must not stack dialogs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			AlertDialog.Builder dialog2 = new AlertDialog.Builder(this);
			dialog2.setTitle("是否退出播放");
			dialog2.setIcon(android.R.drawable.ic_dialog_info);
			dialog2.setNeutralButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Confirming drops the view reference, finishes the activity and exits
							// the process.
							videoView = null;
							finish();
							System.exit(0);
						}
					});
			dialog2.setNegativeButton("取消", null);
			dialog2.show();
		}
		// Returns false for every key, back included.
		return false;
     }
	
	/**
	 * 生成流媒体播放授权字符串
	 * 
	 * @return
	 */
	 private static String getAuthString() {
	
		// nSeq is a local float that starts at 0 on each call, so after += 1 and % 10000 it is
		// 1.0, and it is written into both the auth field and the hash input as "1.0".
		float nSeq = 0;
		Calendar calendar = Calendar.getInstance();
	
		// Calendar.MONTH counts from zero, so adding 1 gives 1 to 12.
		int nMonth = calendar.get(Calendar.MONTH) + 1;
		int nDay = calendar.get(Calendar.DAY_OF_MONTH);
		int nHour = calendar.get(Calendar.HOUR_OF_DAY);
		int nMin = calendar.get(Calendar.MINUTE);
		int nSecond = calendar.get(Calendar.SECOND);
		// Treats each month as 30 days. For March 5 at 10:20:30 the result is (3*30+5)*86400 +
		// 10*3600 + 20*60 + 30 = 8245230. The largest possible value, about 33.8 million, fits in
		// an int before the cast.
		long lTime = (long) (((nMonth * 30 + nDay) * 24 * 3600 + nHour * 3600
				+ nMin * 60 + nSecond));
	
		String sTime = lTime + "";
		nSeq += 1;
		nSeq = nSeq % 10000;
	
		Md5 md5 = new Md5();
		StringBuffer sAuth = new StringBuffer();
		// Layout: auth=, a random value, the time seconds, a second random value, then @nSeq@. The
		// random values come from AppTools.createRandomNum(4, 1).
		sAuth.append("auth=").append(AppTools.createRandomNum(4, 1)).append(sTime).append(AppTools.createRandomNum(4, 1)).append("@").append(nSeq).append("@");
		// The digest covers the time string, a fixed literal and nSeq, in that order, so a server
		// can recompute it from the two plain fields.
		sAuth.append(md5.getMD5ofStr(sTime + "AUTH_SALT_PLACEHOLDER" + nSeq));
		return sAuth.toString();
	  }
}
