/*
 * Plays a queue of network streams through a native player and draws its frames on a SurfaceView.
 * onCreate creates a player instance and registers the activity as the surface callback;
 * surfaceCreated queues three addresses, starts the player and schedules polling. Timer tasks poll
 * the play state, the current file ID and a volume tick on background threads and post each value
 * to the handler. The handler updates the countdown, volume bars, buffering text, time label and
 * seek bar on the main thread. Frames given to DrawBitmapFromJNI are drawn through curMatrix into
 * a rectangle that the sizing modes and rotation recompute under a lock on the class.
 */
package com.garvavia.cbvcplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvabex.untils.DisplayUtils;
import com.zenvabex.untils.StringUtils;
import com.garvavia.educa.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered in onCreate as its own SurfaceHolder callback, so surfaceCreated is where playback
 * begins.
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback {
	// 加载so文件
	static {
		// 顺序不能错
		System.loadLibrary("avutil-52");
		System.loadLibrary("avcodec-55");
		System.loadLibrary("avformat-55");
		System.loadLibrary("swscale-2");
		System.loadLibrary("swresample-0");
		// The player library loads last; any failed load throws UnsatisfiedLinkError while the
		// class initializes, before onCreate can run.
		System.loadLibrary("BVCPlayer");
	}

	// 服务器地址
	private final String STR_ADDR = "http://203.0.113.10:2935/live/xwzh/tzwj_video.m3u8";
	private final String STR_GG = "http://203.0.113.10:2935/vod1/pd2.mp4/tzwj_video.m3u8";
	/**
	 * Queued in surfaceCreated under file ID 1002, the ID for which the handler hides the video
	 * surface and shows the volume bars.
	 */
	private final String STR_VOL = "http://203.0.113.10:2935/vod1/audio1.flv/tzwj_video.m3u8";
	// 控件定义
	private SurfaceView sf;// 视频显示区域
	private ImageButton start;// 暂停或继续
	private ImageButton volButton;// 调整音量
	private SeekBar seekBar;// seekBar
	private View view;// 播放区域横屏视图
	private View oView;//播放区域缩放视图
	private MOnSeekBarListener mOnSeekBarListener;// 拖动监听
	private ImageView VolumeBackgroud;// 音量背景图片
	private ImageView volume1, volume2, volume3, volume4, volume5, volume6,
			volume7, volume8, volume9, volume10, volume11, volume12, volume13;// 音量音量条
	private PopupWindow mWindow;// 弹框
	private PopupWindow oWindow;// 弹框
	private AudioManager audioManager;// 音频管理器对象
	private FrameLayout volumeMedia;
	private TextView countDown;// 倒计时
	private TextView time;// 已播放时间
	private TextView bufferProgressTextView;// 缓冲百分比
	private ImageButton ib;//锁屏按钮
	// 变量定义
	private NTimeTask nTask;// 获取当前播放的fileID
	private MTimer mTimer;// 更新音量条
	private Timer timer;
	private MTimeTask timerTask;
	private SurfaceHolder sh;
	/**
	 * Message codes share the what space with the play states 0 to 2, DISMISSSTATE 5, CHANGE 10
	 * and the file IDs 1000 to 1002, since the timer tasks post raw values as the what.
	 */
	private final int ADDVOLUME = 7;// 增大音量
	private final int REDUCEDVOLUME = 8;// 缩小音量
	/**
	 * Filled by BVGetRecentVol100; the handler reads only the first 13 entries, one per bar.
	 */
	private int[] volumeArray = new int[100];// 音量条数据
	private int maxVolume, currVolume;// 音量
	/**
	 * Written by NTimeTask on the timer thread and read by the handler on the main thread.
	 */
	private int nFileID;// 当前播放的fileID
	/**
	 * Both defaults are replaced in onCreate by the display metrics, and again on rotation and on
	 * entering full-screen mode.
	 */
	private int fullScreenWidth = 1280;// 全屏宽
	private int fullScreenHeight = 752;// 全屏高
	/**
	 * Baseline y of the current drag; 0 means no baseline yet, and each finger lift resets it.
	 */
	private float y;// 改变y坐标
	/**
	 * Brightness on the 0 to 255 scale of the system setting; gestures move it in steps of 20.
	 */
	private int value;// 控制屏幕亮度
	/**
	 * Set to -1 by onPause, which surfaceCreated treats as a stopped player to restart.
	 */
	private int bvGetPlayState;// 播放状态
	private int bvGetPlayPercent;// 播放百分数
	private int fullCanvasWidth, fullCanvasHeight;//绘制矩形，屏幕显示大小（全屏宽度，全屏高度）
	/**
	 * These are the right and bottom edges of the drawn area, each computed as margin plus size,
	 * not the width and height themselves.
	 */
	private int canvasWidth, canvasHeight;//绘制矩形，屏幕显示大小（长度，高度）
	private int bigCanvasWidth, bigCanvasHeight;//大屏显示大小（长度，高度）
	private int smallCanvasWidth, smallCanvasHeight;//小屏显示大小（长度，高度）
	private int leftMargin, topMargin;//绘制矩形，屏幕显示大小（离左上角偏移量）
	/**
	 * Stays 0 until the first frame arrives.
	 */
	private int bitmapWidth, bitmapHeight;// 截图的大小，引擎提供
	
	private int curOritation;// 当前屏幕状态，竖屏，横屏或者锁屏
	private GestureDetector gd;// 手势
	/**
	 * -1 means setFullSize must read the display size again; it is set to 0 after reading and back
	 * to -1 on rotation.
	 */
	private int flag = -1;// 全屏模式下重新计算screen宽高
	private int[] curSize = new int[2];// 拉伸模式下当前尺寸
	private int curSizeState = -1;// 当前拉伸(缩放)状态,-1为原始大小,1为缩放，2为拉伸,3为全屏
	private Matrix curMatrix = new Matrix();//绘制矩阵
	/**
	 * Consumed by the next frame: ShoweFrameToPath clears the whole screen instead of drawing,
	 * then resets it.
	 */
	private boolean isCleanScreen = false;//是否清屏
	private boolean isFirstPlay = true;//是否第一次进入播放
	/**
	 * Cycled 0 to 3 by change: 0 original size, 1 fit, 2 crop, 3 full screen.
	 */
	private int layoutstate = 0;
	private String rtspUrl;
	/**
	 * Native instance handle from BVCreatePlayer, passed to every native call.
	 */
	private int m_playinstanceid = -1;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so the timer tasks post here to touch views safely.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			//界面隐藏策略
			if (msg.what == DISMISSSTATE) {
				// control sets isAllowHide and posts this message 40 seconds ahead, so the
				// controls hide then; if change has cleared the flag meanwhile, the message
				// re-arms for another 40 seconds instead.
				if (isAllowHide) {
					mWindow.dismiss();
					oWindow.dismiss();
					ib.setVisibility(View.GONE);
					isAllowHide = false;
					handler.removeMessages(DISMISSSTATE);
				} else {
					isAllowHide = true;
					handler.sendEmptyMessageDelayed(DISMISSSTATE, 40000);
				}
			}
			if (msg.what == ADDVOLUME) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
			if (msg.what == REDUCEDVOLUME) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
			// This switch and the play-state switch below run for every message, whatever its
			// what, using the fields the timer tasks last wrote.
			switch (nFileID) {
			case 1000:
				volumeMedia.setVisibility(View.GONE);
				countDown.setVisibility(View.GONE);
				sf.setVisibility(View.VISIBLE);
				break;
			case 1001:
				// 倒计时实现
				volumeMedia.setVisibility(View.GONE);
				// The left time is kept in count as well as used below.
				String rightPlayTime = BVGetRightPlayTime(m_playinstanceid);
				count = BVGetLeftPlayTime(m_playinstanceid);
				Log.d("BVGetRightPlayTime",
						BVGetLeftPlayTime(m_playinstanceid));

				// Both times are read as hours, minutes and seconds. For example, right
				// "00:02:05" and left "00:01:50" give 125 - 110 = 15. A field that is not an
				// integer makes parseInt throw.
				int countLong = toSeconds(rightPlayTime) - toSeconds(count);
				// The cyan span starts after the four characters of the label and its space and
				// stops before the final character: for 15 the text "倒计时 15秒" has length 7, so
				// indices 4 and 5, the digits, are coloured.
				String countDownStr = "倒计时 " + countLong + "秒";
				SpannableString spannableString = new SpannableString(
						countDownStr);
				spannableString.setSpan(new ForegroundColorSpan(Color.CYAN), 4,
						countDownStr.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				countDown.setText(spannableString);
				countDown.setTextColor(Color.WHITE);
				break;
			case 1002:
				// 音量实现
				countDown.setVisibility(View.GONE);
				volumeMedia.setVisibility(View.VISIBLE);
				sf.setVisibility(View.GONE);
				// Bars are refreshed only on the MTimer tick, not on every message received while
				// file 1002 plays.
				if (msg.what == CHANGE) {
					BVGetRecentVol100(m_playinstanceid, volumeArray);
					Log.d("数据",volumeArray[0]+"");
					setImageViewWidth(volume1, 0, volumeArray[0]);
					setImageViewWidth(volume2, 0, volumeArray[1]);
					setImageViewWidth(volume3, 0, volumeArray[2]);
					setImageViewWidth(volume4, 0, volumeArray[3]);
					setImageViewWidth(volume5, 0, volumeArray[4]);
					setImageViewWidth(volume6, 0, volumeArray[5]);
					setImageViewWidth(volume7, 0, volumeArray[6]);
					setImageViewWidth(volume8, 0, volumeArray[7]);
					setImageViewWidth(volume9, 0, volumeArray[8]);
					setImageViewWidth(volume10, 0, volumeArray[9]);
					setImageViewWidth(volume11, 0, volumeArray[10]);
					setImageViewWidth(volume12, 0, volumeArray[11]);
					setImageViewWidth(volume13, 0, volumeArray[12]);
				}
				break;
			}
			// 缓冲实现
			switch (bvGetPlayState) {
			case CONNECTING:
				progressLayout.setVisibility(View.VISIBLE);
				bufferProgressTextView.setText(getString(R.string.bufstr));
				break;
			case BUFFERING:
				progressLayout.setVisibility(View.VISIBLE);
				// The native buffer value is multiplied by 100 before formatting, so 0.375 is
				// passed on as 37.5.
				bufferProgressTextView
						.setText("已加载:"
								+ StringUtils.getPercent(100 * BVGetBufferPercent(m_playinstanceid))
								+ "%");
				break;
			case PLAYING:
				if (progressLayout.getVisibility() == View.VISIBLE) {
					progressLayout.setVisibility(View.GONE);
				}
				if (isFirstPlay){
					isFirstPlay = false;
				}
				break;
			}
			String leftPlayTime = BVGetLeftPlayTime(m_playinstanceid);
			String rightTime = BVGetRightPlayTime(m_playinstanceid);
			// A "-1" from either native call means no time is available, and a placeholder with
			// the current clock is shown instead.
			if ("-1".equals(leftPlayTime) || "-1".equals(rightTime)) {
				time.setText("00:00:00 / " + StringUtils.getCurTime());
			} else {
				// 显示播放进度
				time.setText(BVGetLeftPlayTime(m_playinstanceid) + " / "
						+ BVGetRightPlayTime(m_playinstanceid));
			}
			// 设置进度条
			seekBar.setProgress(BVGetPlayPercent(m_playinstanceid));
		};
	};
	private LinearLayout progressLayout;
	private String count;
	private boolean isPaused = false;
	/**
	 * Posted by MTimer every 100 ms to refresh the volume bars.
	 */
	private static final int CHANGE = 10;
	private static final int CONNECTING = 0;// 连接中
	private static final int BUFFERING = 1;// 已经缓冲中
	private static final int PLAYING = 2;// 已经播放中
	private static final int DISMISSSTATE = 5;// 取消弹出框
	/**
	 * Interval in milliseconds for play-state polling after a seek; surfaceCreated polls every 500
	 * ms instead.
	 */
	private static final int INTERNAL = 1000;//播放位置时间轴
	/**
	 * Static, so its value is shared by every instance of the activity.
	 */
	private static boolean isAllowHide = false;
	/**
	 * Matches the 0 to 100 range the code treats BVGetPlayPercent as returning.
	 */
	private static final int MAXSEEK = 100;//控制seekBar最大值

	/**
	 * Window features and flags are set before setContentView, because requestWindowFeature throws
	 * once content has been set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 保持屏幕常亮
		getWindow()
				.addFlags(
						android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_layout);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The player instance exists before any view or surface callback can use it.
		m_playinstanceid = BVCreatePlayer();
		Log.d("m_playinstanceid", m_playinstanceid + "");
		// 初始化控件
		findviews();
		DisplayMetrics outMetrics = new DisplayMetrics(); // 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		fullScreenWidth = outMetrics.widthPixels;
		fullScreenHeight = outMetrics.heightPixels;
		curOritation = getResources().getConfiguration().orientation;
		// The caller must supply a "url" extra; a missing one makes replaceAll throw
		// NullPointerException. Carriage returns and line feeds are stripped before the address is
		// queued.
		rtspUrl = getIntent().getStringExtra("url").replaceAll("\r", "")
				.replaceAll("\n", "");
		// 初始化SurfaceHolder
		sh = sf.getHolder();
		// 回调
		sh.addCallback(this);
	}

	// 初始化控件
	private void findviews() {
		// If the brightness setting is missing, value keeps its previous value, 0 on first launch.
		getScreenBrightness();// 获取屏幕亮度
		gd = new GestureDetector(this, gestureListener);
		view = View.inflate(this, R.layout.mediacontroll, null);
		oView = View.inflate(this, R.layout.ocontroll, null);
		mOnSeekBarListener = new MOnSeekBarListener();
		// 横屏弹出PopWindow
		mWindow = new PopupWindow(view);
		mWindow.setAnimationStyle(R.style.POPUPANIMATION);
		mWindow.setFocusable(false);
		mWindow.setBackgroundDrawable(null);
		mWindow.setOutsideTouchable(true);
		mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Popup heights are fixed pixel values: 200 for the bottom bar and 150 for the top one.
		mWindow.setHeight(200);
		// 缩放弹出PopWindow
		oWindow = new PopupWindow(oView);
		oWindow.setAnimationStyle(R.style.TOPPOPUPANIMATION);
		oWindow.setFocusable(false);
		oWindow.setBackgroundDrawable(null);
		oWindow.setOutsideTouchable(true);
		oWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		oWindow.setHeight(150);
		// id映射
		sf = (SurfaceView) findViewById(R.id.surfaceview);
		volumeMedia = (FrameLayout) findViewById(R.id.volume);
		VolumeBackgroud = (ImageView) findViewById(R.id.volume_backgroud);
		volume1 = (ImageView) findViewById(R.id.volume_1);
		volume2 = (ImageView) findViewById(R.id.volume_2);
		volume3 = (ImageView) findViewById(R.id.volume_3);
		volume4 = (ImageView) findViewById(R.id.volume_4);
		volume5 = (ImageView) findViewById(R.id.volume_5);
		volume6 = (ImageView) findViewById(R.id.volume_6);
		volume7 = (ImageView) findViewById(R.id.volume_7);
		volume8 = (ImageView) findViewById(R.id.volume_8);
		volume9 = (ImageView) findViewById(R.id.volume_9);
		volume10 = (ImageView) findViewById(R.id.volume_10);
		volume11 = (ImageView) findViewById(R.id.volume_11);
		volume12 = (ImageView) findViewById(R.id.volume_12);
		volume13 = (ImageView) findViewById(R.id.volume_13);
		countDown = (TextView) findViewById(R.id.countdown);
		ib = (ImageButton)findViewById(R.id.lock);
		ib.setTag(R.string.state, "unlock");
		// 控件映射
		time = (TextView) view.findViewById(R.id.time);
		start = (ImageButton) view.findViewById(R.id.start);
		seekBar = (SeekBar) view.findViewById(R.id.seekbar);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				fullScreenWidth / 2, fullScreenHeight / 20);
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		p.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bufferProgressTextView = (TextView) findViewById(R.id.buf_percent);
		progressLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		seekBar.setOnSeekBarChangeListener(mOnSeekBarListener);
		// A maximum of 100 lets progress be used directly as a percent and divided by 100 for the
		// native seek.
		seekBar.setMax(MAXSEEK);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取最大音量
		currVolume = audioManager// 获取当前音量
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	private void ShoweFrameToPath(Bitmap bitmap){
		// Shares the lock with change, so a frame is never drawn while the sizing fields and
		// curMatrix are half updated.
		synchronized (MainActivity.class) {
			Canvas c = null;
			try {
				if (!isCleanScreen) {
					// Only the dirty rectangle around the image is locked; Rect takes left, top,
					// right and bottom, which is why canvasWidth and canvasHeight are edges.
					Rect rect = new Rect(leftMargin, topMargin, canvasWidth,
							canvasHeight);
					c = sh.lockCanvas(rect);
					c.drawBitmap(bitmap, curMatrix, null);
				} else {
					isCleanScreen = false;
					// The clearing pass draws no frame; the bitmap passed in that call is dropped.
					Rect rect = new Rect(0, 0, fullScreenWidth, fullScreenHeight);//请理屏幕
					c = sh.lockCanvas(rect);
					c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				}
				if (c==null) {
					return;
				}
			} catch (Exception e) {
				// lockCanvas can return null when the surface is not available; the exception that
				// follows is caught and printed, and unlockCanvasAndPost runs only for a locked
				// canvas.
				e.printStackTrace();
			} finally {
				if (c != null)
					sh.unlockCanvasAndPost(c);
			}
		} 
	}

	/**
	 * In original-size mode the layout is recomputed on every frame; in the other modes the matrix
	 * set by the sizing methods is used as is.
	 */
	private void DrawBitmapFromJNI(Bitmap bitmap,int InstanceID,int width,int height){
		bitmapWidth = width;//记录图像宽高，旋屏时使用
		bitmapHeight = height;
		if (curSizeState==-1) {
			if (fullScreenWidth > width && fullScreenHeight > height) {//全屏宽度和全屏高度都大于图像宽度和高度的情况
				// A frame smaller than the screen is centred unscaled: screen 1280x720 and frame
				// 640x360 give canvasWidth 640 + 320 = 960, leftMargin 320, canvasHeight 540,
				// topMargin 180.
				canvasWidth = (int) (width + (fullScreenWidth - width) / 2f);//将屏幕的中心点和图像的中心点对齐（横坐标）
				canvasHeight = (int) (height + (fullScreenHeight - height) / 2f);//将屏幕的中心点和图像的中心点对齐（纵坐标）
				leftMargin = canvasWidth - width;
				topMargin = canvasHeight - height;
				curMatrix.reset();
				curMatrix.postTranslate(leftMargin, topMargin);
			}else if ((float) fullScreenWidth/fullScreenHeight < (float) width/height) {//如果放大比例由宽度决定
				// A frame larger than the screen is scaled to fit and centred, as calProperMatrix
				// does for curSize.
				float scale = (float)fullScreenWidth/width;
				curSize[0] = (int) (width * scale);
				curSize[1] = (int) (height * scale);
				calProperMatrix();
			}else{//如果放大比例由高度决定
				float scale = (float)fullScreenHeight/height;
				curSize[0] = (int) (width * scale);
				curSize[1] = (int) (height * scale);
				calProperMatrix();
			}
		}
		//更新画面
		ShoweFrameToPath(bitmap);
	}

	protected void onResume() {
		super.onResume();
		// 创建获取当前播放fileID的定时器
		timer = new Timer();
		nTask = new NTimeTask();
		// One Timer runs both tasks, each after a 1-second delay and then every 100 ms; onPause
		// cancels them through nTask and mTimer, because the timer field is later replaced.
		timer.schedule(nTask, 1000, 100);
		// 创建音量条更新定时器
		mTimer = new MTimer();
		timer.schedule(mTimer, 1000, 100);
	}

	/** "hh:mm:ss" as a number of seconds. */
	private static int toSeconds(String time) {
		int seconds = 0;
		// Any count of fields works: "01:02:03" gives (1*60 + 2)*60 + 3 = 3723; null input throws
		// NullPointerException.
		for (String part : time.split(":")) {
			seconds = seconds * 60 + Integer.parseInt(part.trim());
		}
		return seconds;
	}

	// 暂停、开始按钮回调
	public void start(View view) {
		if (isPaused) {
			isPaused = false;
			start.setImageResource(R.drawable.mediacontroller_play);
			// On resume the player seeks to its own current percent, 42 becoming 0.42, before
			// toggling.
			BVSeekTo(m_playinstanceid, BVGetPlayPercent(m_playinstanceid) / 100.0);
		} else {
			isPaused = true;
			start.setImageResource(R.drawable.mediacontroller_pause);
			seekBar.setProgress(BVGetPlayPercent(m_playinstanceid));
		}
		// Called in both branches; the native side toggles between paused and playing.
		BVPauseOrResume(m_playinstanceid);
	}

	// 拖动条拖动时回调
	private class MOnSeekBarListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// 即时更新时间
			float curPer = progress / (float) MAXSEEK;
			String bvGetPercentTime = BVGetPercentTime(m_playinstanceid, curPer);
			// 显示播放进度
			time.setText(bvGetPercentTime + " / "
					+ BVGetRightPlayTime(m_playinstanceid));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Play-state polling stops for the drag; nulling both fields makes onPause's null
			// check skip them.
			if (timer != null && timerTask != null) {
				timerTask.cancel();
				timer.cancel();
				timerTask = null;
				timer = null;
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			double percent = seekBar.getProgress() / 100.0;
			BVSeekTo(m_playinstanceid, percent);
			timerTask = new MTimeTask();
			timer = new Timer();
			// Polling restarts once a second rather than at the 500 ms rate surfaceCreated uses.
			timer.schedule(timerTask, INTERNAL, INTERNAL);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Playback starts only once the surface exists to draw on. The IDs 1001, 1002 and 1000 are
		// the ones handleMessage switches on. The playlist shows the surface again after the
		// volume item, which creates it again: playback then goes on. After onPause (state -1) it
		// starts again, with the playlist already added.
		if (!isFirstPlay && bvGetPlayState != -1) {
			return;
		}
		// The handler sets isFirstPlay back to false once the state reaches PLAYING.
		isFirstPlay = true;
		// 轮流播放视频
		if (bvGetPlayState != -1) {
			BVAddAddr(m_playinstanceid, rtspUrl, 1001, 1, 0);
			BVAddAddr(m_playinstanceid, STR_VOL, 1002, 1, 0);
			BVAddAddr(m_playinstanceid, STR_ADDR, 1000, 0, 0);
		}
		// The activity itself is handed to the native player.
		BVStart(m_playinstanceid,this);
		
		timer = new Timer();
		timerTask = new MTimeTask();
		// MTimeTask starts after 1 second and then posts the play state every 500 ms.
		timer.schedule(timerTask, INTERNAL, 500);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	} 

	// 界面显示与隐藏控制
	public void control(View view) {
		// Both popups are shown or dismissed together; the bottom bar goes at fullScreenHeight -
		// 95 and the top bar at 0.
		if (!mWindow.isShowing() && !oWindow.isShowing()) {
			mWindow.showAtLocation((View) view.getParent(), Gravity.NO_GRAVITY,
					0, fullScreenHeight - 95);
			oWindow.showAtLocation((View) view.getParent(), Gravity.NO_GRAVITY,
					0, 0);
			ib.setVisibility(View.VISIBLE);
			isAllowHide = true;
			// Starts the 40-second auto-hide described in the handler.
			handler.sendEmptyMessageDelayed(DISMISSSTATE, 40000);
		} else {
			mWindow.dismiss();
			oWindow.dismiss();
			ib.setVisibility(View.GONE);
		}
	}

	// 播放状态计时器
	private class MTimeTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's background thread; the state is stored for the handler and also
			// sent as the message what.
			bvGetPlayState = BVGetPlayState(m_playinstanceid);
			handler.sendEmptyMessage(bvGetPlayState);
		}
	}

	// 当前播放fileID计时器
	private class NTimeTask extends TimerTask {
		@Override
		public void run() {
			// Same pattern as MTimeTask: the file ID is stored for the handler's switch and posted
			// as the what.
			nFileID = BVGetPlayingFileID(m_playinstanceid);
			handler.sendEmptyMessage(nFileID);
		}
	}

	// 音量条更新定时器
	private class MTimer extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(CHANGE);
		}
	}

	public void change(View view) {
		isAllowHide = false;
		// Starts at 0, so the first tap gives fit mode, then crop, full screen and original size
		// again.
		layoutstate = (layoutstate + 1) % 4;
		synchronized (MainActivity.class) {
			switch (layoutstate) {
			case 0:
				setOriginSize(view);
				break;
			case 1:
				setSmallSize(view);
				break;
			case 2:
				setBigSize(view);
				break;
			case 3:
				setFullSize(view);
				break;
			default:
				break;
			}
			// Set after the resize so the next frame clears the area the previous, possibly
			// larger, image covered.
			isCleanScreen = true;
		}
	}

	private void setBigSize(View view) {
		((ImageButton) view)
				.setImageResource(R.drawable.mediacontroller_sreen_size_crop);
		// 以宽和高的较大比例进行拉伸（高度可能会与sufaceView一致）
		curSizeState = 2;
		curSize = DisplayUtils.calProperSize(curSizeState, fullScreenWidth,
				fullScreenHeight, bitmapWidth, bitmapHeight, sf);
		calProperMatrix();
	}

	private void calProperMatrix(){
		// Centres curSize on the screen: screen 1280x752 with curSize 1280x720 from a 1920x1080
		// frame gives topMargin 16, leftMargin 0, canvasHeight 736 and scale 0.667 on both axes.
		// Before any frame, bitmapWidth and bitmapHeight are 0 and the float divisions yield
		// infinity or NaN.
		topMargin = (int) ((fullScreenHeight - curSize[1])/2f);//将屏幕的中心点和图像的中心点对齐（纵坐标）
		leftMargin = (int) ((fullScreenWidth - curSize[0])/2f);
		canvasWidth = leftMargin + curSize[0];
		canvasHeight = topMargin + curSize[1];
		curMatrix.reset();
		curMatrix.postScale(curSize[0]/(float)bitmapWidth, curSize[1]/(float)bitmapHeight);
		curMatrix.postTranslate(leftMargin, topMargin);
	}
	
	private void setSmallSize(View view) {
		((ImageButton) view)
				.setImageResource(R.drawable.mediacontroller_screen_fit);
		// 以宽和高的较小比例进行拉伸（宽度可能会与sufaceView一致）
		curSizeState = 1;
		curSize = DisplayUtils.calProperSize(curSizeState, fullScreenWidth,
				fullScreenHeight, bitmapWidth, bitmapHeight, sf);
		calProperMatrix();
	}

	private void setFullSize(View view) {
		((ImageButton) view)
				.setImageResource(R.drawable.mediacontroller_screen_size);
		// Full screen stretches only in landscape or undefined orientation; portrait falls back to
		// fit mode.
		if (curOritation == Configuration.ORIENTATION_LANDSCAPE
				|| curOritation == Configuration.ORIENTATION_UNDEFINED) {
			// 全屏后再重新获取Screen宽高
			curSizeState = 3;
			if (-1 == flag) {
				fullScreenWidth = getWindowManager().getDefaultDisplay()
						.getWidth();
				fullScreenHeight = getWindowManager().getDefaultDisplay()
						.getHeight();
				flag = 0;
			}
			curSize[0] = fullScreenWidth;
			curSize[1] = fullScreenHeight;
			canvasWidth = fullScreenWidth;
			canvasHeight = fullScreenHeight;
			leftMargin = 0;
			topMargin = 0;
			curMatrix.reset();
			// Axes are scaled independently, so aspect is not kept: a 1920x1080 frame on 1280x800
			// gets 0.667 across and 0.741 down.
			curMatrix.postScale(fullScreenWidth / (float) bitmapWidth, fullScreenHeight / (float) bitmapHeight);
		} else {
			curSizeState = 1;
			curSize = DisplayUtils.calProperSize(curSizeState, fullScreenWidth,
					fullScreenHeight, bitmapWidth, bitmapHeight, sf);
			calProperMatrix();
		}
	}

	private void setOriginSize(View view) {
		// 按原尺寸居中显示
		((ImageButton) view)
				.setImageResource(R.drawable.mediacontroller_sreen_size_100);
		curSizeState = -1;
		curSize[0] = bitmapWidth;
		curSize[1] = bitmapHeight;
		// Same centring as DrawBitmapFromJNI, but also for frames larger than the screen: a
		// 1920-wide frame on 1280 gives canvasWidth 1600 and leftMargin -320, so the frame is
		// centred and cropped.
		canvasWidth = (int) (bitmapWidth + (fullScreenWidth - bitmapWidth)/2f);
		canvasHeight = (int) (bitmapHeight + (fullScreenHeight - bitmapHeight)/2f);
		curMatrix.reset();
		leftMargin = canvasWidth - bitmapWidth;
		topMargin = canvasHeight - bitmapHeight;
		curMatrix.postTranslate(leftMargin, topMargin);
	}

	/**
	 * 屏幕旋转调节大小
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 旋屏时，隐藏PopWindow弹出框
		mWindow.dismiss();
		oWindow.dismiss();
		ib.setVisibility(View.GONE);
		// 重新获取全屏宽高
		DisplayMetrics outMetrics = new DisplayMetrics(); // 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		fullScreenWidth = outMetrics.widthPixels;
		fullScreenHeight = outMetrics.heightPixels;
		// 重新获取全屏时的拉伸的宽高
		curOritation = newConfig.orientation;
		if (curOritation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏情况
			switch (curSizeState) {
			case 1:
				curSize = DisplayUtils.calProperSize(curSizeState,
						fullScreenWidth, fullScreenHeight, bitmapWidth,
						bitmapHeight, sf);
				break;
			case 2:
				curSize = DisplayUtils.calProperSize(curSizeState,
						fullScreenWidth, fullScreenHeight, bitmapWidth,
						bitmapHeight, sf);
				break;
			case 3:// 全屏
				curSize[0] = fullScreenWidth;
				curSize[1] = fullScreenHeight;
				break;
			default:
				break;
			}
		} else if (curOritation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏情况
			switch (curSizeState) {
			case 1:
			case 3:
				if (curSize[0] > fullScreenWidth
						|| curSize[1] > fullScreenHeight) {
					curSize = DisplayUtils.calProperSize(1, fullScreenWidth,
							fullScreenHeight, bitmapWidth, bitmapHeight, sf);
				}
				break;
			case 2:
				if (curSize[0] > fullScreenWidth
						|| curSize[1] > fullScreenHeight) {
					curSize = DisplayUtils.calProperSize(2, fullScreenWidth,
							fullScreenHeight, bitmapWidth, bitmapHeight, sf);
				}
				break;
			}
		}
		// Applied in every mode, including original size, using whatever curSize holds.
		calProperMatrix();
		isCleanScreen = true;
		flag = -1;
	}

	/**
	 * 实现屏幕锁屏功能
	 * 
	 * @param view
	 */
	public void lockScreen(View view) {
		if (curOritation == Configuration.ORIENTATION_LANDSCAPE
				|| curOritation == Configuration.ORIENTATION_UNDEFINED) {
			// The state is read from the tapped view's tag but written to ib's tag, so both agree
			// only when the tapped view is ib.
			final String state = (String) view.getTag(R.string.state);
			if ("lock".equals(state)) {
				ib.setImageResource(android.R.drawable.ic_lock_idle_lock);
				ib.setTag(R.string.state, "unlock");
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else if ("unlock".equals(state)) {
				ib.setImageResource(android.R.drawable.ic_lock_lock);
				ib.setTag(R.string.state, "lock");
				// Locking pins the landscape screen; unlocking lets the sensor rotate the screen
				// again.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			// In portrait the button only logs.
			Log.d("竖屏", "竖屏");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (timer != null && timerTask != null) {
			timerTask.cancel();
			timer.cancel();
		}
		// onResume schedules these two again.
		nTask.cancel();
		mTimer.cancel();
		mWindow.dismiss();
		oWindow.dismiss();
		// Marks the player as stopped before BVStop, so surfaceCreated restarts without queueing
		// the addresses again.
		bvGetPlayState = -1;
		BVStop(m_playinstanceid);
	}

	@Override
	protected void onDestroy() {
		// Releases the instance created in onCreate; the handle field keeps its value.
		BVDestroyPlayer(m_playinstanceid);
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Every finger lift clears the drag baseline and toggles the controls before the event
			// reaches the gesture detector.
			y = 0;
			control(sf);
		}
		return gd.onTouchEvent(event);
	}

	private void getScreenBrightness() {
		ContentResolver contentResolver = getContentResolver();
		try {
			value = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			Log.d("亮度", value + "");
			Log.d("y值", y + "");
			// On the first scroll event the baseline equals the current y, so neither direction
			// matches and nothing changes until the finger moves again.
			if (y == 0) {
				y = e2.getY();
			}
			// 上滑
			if ((e2.getY() < y) && (e1.getX() > fullScreenWidth * 3 / 4)) {
				handler.sendEmptyMessage(ADDVOLUME);
				y = e2.getY();
			}
			// 下滑
			if ((e2.getY() > y) && (e1.getX() > fullScreenWidth * 3 / 4)) {
				handler.sendEmptyMessage(REDUCEDVOLUME);
				y = e2.getY();
			}
			// 左边上滑,屏幕变亮
			if ((e2.getY() < y) && (e1.getX() < fullScreenWidth / 4)) {
				// Steps of 20 clamp at 255: 240 moving up becomes 255, not 260.
				if (value < 235) {
					value += 20;
					setScreenBrightness(value);
				} else {
					value = 255;
					setScreenBrightness(value);
				}
				y = e2.getY();
			}
			// 左边下滑，屏幕变暗
			if ((e2.getY() > y) && (e1.getX() < fullScreenWidth / 4)) {
				// Clamps at 0 the same way: 15 moving down becomes 0.
				if (value > 20) {
					value -= 20;
					Log.d("value", value + "");
					setScreenBrightness(value);
				} else {
					value = 0;
					setScreenBrightness(value);
				}
				y = e2.getY();
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	};

	private void setScreenBrightness(int val) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Maps 0 to 255 onto the window's 0 to 1 brightness, 128 giving about 0.502; it overrides
		// this window only and leaves the system setting alone.
		params.screenBrightness = val / 255.0f;
		getWindow().setAttributes(params);
	}

	/**
	 * Only the height argument is applied and width is never read; the view must have
	 * RelativeLayout.LayoutParams or the cast throws ClassCastException.
	 */
	private void setImageViewWidth(ImageView view, int width, int height) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		layoutParams.height = height;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Returns the instance handle that onCreate stores and every other native call takes.
	 */
	private static native int BVCreatePlayer();

	private static native int BVSetAppPath(int playInstanceId, String filePath);

	private static native int BVAddAddr(int playInstanceId, String addr,
			int rtspID, int streamType, int channel);

	private static native int BVSetPlayerSize(int iplayerInstanceID,
			int SizeState, int canvasWidth, int canvasHeight);

	private static native int BVStart(int playInstanceId,MainActivity mainActivity);

	private static native int BVStop(int playInstanceId);

	/**
	 * Callers pass a fraction from 0 to 1, a percent divided by 100.
	 */
	private static native int BVSeekTo(int playInstanceId, double seekPos);

	private static native int BVPauseOrResume(int playInstanceId);

	private static native double BVGetDuration(int playInstanceId);

	private static native int BVGetPlayState(int playInstanceId);

	private static native String BVGetLeftPlayTime(int playInstanceId);

	private static native String BVGetRightPlayTime(int playInstanceId);

	private static native int BVGetVideoSrcWidth(int playInstanceId);

	private static native int BVGetVideoSrcHeight(int playInstanceId);

	private static native double BVGetBufferPercent(int playInstanceId);

	private static native double BVGetCurTime(int playInstanceId);

	private static native int BVGetPlayingAVType(int playInstanceId);

	private static native int BVGetPlayingStreamType(int playInstanceId);

	private static native int BVAddVoumePercent(int playInstanceId,
											 int percent);
	/**
	 * The handler passes the 100-element volumeArray and reads its first 13 entries.
	 */
	private static native int BVGetRecentVol100(int playInstanceId,
			int[] volume);

	private static native int BVGetPlayingFileID(int playInstanceId);

	/**
	 * Takes the same 0 to 1 fraction as BVSeekTo and returns the time text shown for that
	 * position.
	 */
	private static native String BVGetPercentTime(int playInstanceId, double seekPos);

	/**
	 * Callers treat the result as a percent from 0 to 100, feeding it straight to the seek bar.
	 */
	private static native int BVGetPlayPercent(int playInstanceId);

	
	private static native int BVDestroyPlayer(int playInstanceId);
}
