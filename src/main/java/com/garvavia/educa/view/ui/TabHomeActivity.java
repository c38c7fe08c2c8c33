/*
 * Runs the home screen: a scrolling banner of ClassBean items, buttons that open other screens,
 * and an in-app update check. onCreate starts two GetDataAsyncTasksk runs, one for banner items
 * and one for the version list. Results come back through Infuse, the Inject_ClassBean callback
 * given to AccessFactory, which stores them in fields and posts a message so handler updates views
 * on the main thread. When the server version is newer, the update dialog's OK button starts
 * DownloadApkTask on its own thread. Its message 4 leads to a package and signature check before
 * the installer opens. Two Back presses within three seconds log out and close the screen.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.bean.VersionInfo;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.HomeGalleryAdapter;
import com.garvavia.educa.view.util.DownloadManager;
import com.garvavia.educa.view.widget.MyGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */

public class TabHomeActivity extends Activity implements Inject_ClassBean{
	private AccessFactory factory;
	private HomeGalleryAdapter adapter;
	private List<ClassBean> list;
	private Application application;
	private LinearLayout ll_focus_indicator_container = null;
	private MyGallery gallery = null;
	/**
	 * Index of the highlighted indicator dot; it matches the view ids 0 to size-1 set in
	 * InitFocusIndicatorContainer.
	 */
	private int preSelImgIndex = 0;
	private ImageButton currButton,teacherButton,downButton,infoButton,openButton,collButton;
	
	private  List<ClassBean> versionList;
	private VersionInfo versionInfo;
	/**
	 * Holds dm.widthPixels, the screen width in pixels, which HomeGalleryAdapter receives in
	 * findView.
	 */
	private int screenWidthDip; //屏幕宽
	
	/**
	 * This handler is created on the main thread, so work posted from Infuse or the download
	 * thread runs here on the UI thread. msg.arg1 picks the step: 1 means banner data loaded, 2
	 * means version list loaded, 4 means APK download ended.
	 */
	private Handler handler = new Handler() {
		// These fields live on the handler, so when a version string has only two parts, the third
		// part keeps 0 or the value from an earlier message.
		private int pageVs=0;
		private int second=0;
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				// Infuse replaces the list field with a new object, so the adapter made in
				// findView still holds the old empty list; setList gives it the loaded one. One
				// indicator dot is added per item before the selection listener is attached.
				if(null!=list&&!list.isEmpty()){
					InitFocusIndicatorContainer();
					adapter.setList(list);
					gallery.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					gallery.setOnItemSelectedListener(galleryListener);
				}
				break;

			case 2://版本更新
				if(null!=versionList&&!versionList.isEmpty()){
					// Example: server 2.1.3 against installed 2.1 gives tense 2, point 1, second
					// 3, pageVp 1 and pageVs 0, so the third test opens the dialog; server 2.0
					// against 2.1 opens nothing. Each string needs at least two dot-separated
					// numbers, or split and parseInt throw.
					String[] oldVersion = versionList.get(0).getVersion().split("\\.");
					int tense =Integer.parseInt(oldVersion[0].trim());
					int point =Integer.parseInt(oldVersion[1].trim());
					if (oldVersion.length>2) {
						second =Integer.parseInt(oldVersion[2].trim());
					}	
					String pageVersionName = getVersionName();
					String[] pageVersion = pageVersionName.split("\\.");
					int pageVt =Integer.parseInt(pageVersion[0].trim());
					int pageVp =Integer.parseInt(pageVersion[1].trim());
					if (pageVersion.length>2) {
						pageVs =Integer.parseInt(pageVersion[2].trim());
					}				
					// Parts are compared in order, first, then second, then third; the dialog
					// appears only when the server version is strictly newer, and equal versions
					// show nothing.
					if(tense>pageVt){
						 showUpDialog();
					}else if (tense==pageVt && point>pageVp) {
						showUpDialog();
					}else if (tense==pageVt && point==pageVp && second>pageVs) {
						showUpDialog();
					}				
				}


				break;

			case 4:
				mPb.dismiss();//解除进度条
				// apkFile is null after a failed or skipped download, so the check fails and the
				// failure message is shown instead of the installer.
				if (isSignedLikeInstalledApp(apkFile)) {
					installApk();
				} else {
					showMessage("更新版本版本失败!");
				}

				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private AdapterView.OnItemSelectedListener galleryListener = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int selIndex, long id) 
		{	
			if(list.size()>0) {
				// selIndex is reduced modulo the list size so any gallery position lights one of
				// the dots; with six items, position 13 lights dot 1 and the dot at preSelImgIndex
				// goes back to plain.
				int i=selIndex%(list.size());
				ImageView preSelImg = (ImageView) ll_focus_indicator_container.findViewById(preSelImgIndex);
				preSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_focus));
				ImageView curSelImg = (ImageView) ll_focus_indicator_container.findViewById(i);
				curSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_focus_select));
				preSelImgIndex = i;
			}
		}
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	
	private AdapterView.OnItemClickListener galleryClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Uses the same modulo as the selection listener, so any gallery position maps to a
			// list item whose id is passed to InfoContentsActivity.
			ClassBean bean=list.get(position%list.size());
			Intent intent=new Intent();
			intent.setClass(TabHomeActivity.this, InfoContentsActivity.class);
			intent.putExtra("id",bean.getId());
			startActivity(intent);
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home);
		application= (Application) getApplicationContext();
		factory=new AccessFactory(this,this);
		list=new ArrayList<ClassBean>();
		
		
		// findView runs before the tasks start, so adapter and gallery exist when handler message
		// 1 arrives.
		findView();
		//版本更新
		new GetDataAsyncTasksk().execute(
				"http://portal.example:8068/ezm/plugsDB.do?ac=updateversion&type=android","2");
		//首页广告内容
		String path = String.format("http://portal.example:8068/ezm/plugsDB.do?ac=top&curPage=%s&pageSize=%s",1,6);
		// Each task gets a URL and a code string; code 1 asks for six banner items from page 1,
		// code 2 for the version list.
		new GetDataAsyncTasksk().execute(path,"1");		
	}
	

	private void findView() {
		currButton=(ImageButton) findViewById(R.id.home_btn_shifeng);
		currButton.setOnClickListener(shifengeduListener);
		
		teacherButton=(ImageButton) findViewById(R.id.home_btn_openclass);
		teacherButton.setOnClickListener(openBtnListener);
		
		downButton=(ImageButton) findViewById(R.id.home_btn_teacher);
		downButton.setOnClickListener(teacherBtnListener);
		
		infoButton=(ImageButton) findViewById(R.id.home_btn_info);
		infoButton.setOnClickListener(infoBtnListener);
		
		openButton=(ImageButton) findViewById(R.id.home_btn_course);
		openButton.setOnClickListener(coursesBtnListener);
		
		collButton=(ImageButton) findViewById(R.id.home_btn_onlinecourse);
		collButton.setOnClickListener(onlinecourseListener);
		
		ll_focus_indicator_container = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);

		//首页滑动广告内容
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidthDip=dm.widthPixels;
		gallery = (MyGallery) findViewById(R.id.banner_gallery);
		adapter = new HomeGalleryAdapter(this, list, screenWidthDip);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(galleryClickListener);
	}
	
	private void InitFocusIndicatorContainer()
	{
	   // Each dot gets its index as view id so galleryListener can find it with findViewById; size
	   // and padding are in pixels.
	   for(int i = 0; i < list.size(); i++) {
		   ImageView imageView = new ImageView(this);
		   imageView.setId(i);
		   imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(24, 24);
		   imageView.setLayoutParams(params);
		   imageView.setPadding(5, 5, 5, 5);
		   imageView.setImageResource(R.drawable.ic_focus);
		   ll_focus_indicator_container.addView(imageView);
	   }
	};
	
	private View.OnClickListener shifengeduListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(TabHomeActivity.this, ShiFengEducationActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}; 
	
	private View.OnClickListener onlinecourseListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(TabHomeActivity.this, OnlineCourseActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}; 
	
	private View.OnClickListener coursesBtnListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(TabHomeActivity.this, CoursesListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}; 
	
	private View.OnClickListener teacherBtnListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(TabHomeActivity.this, TeacherMainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}; 	
	
	private View.OnClickListener downBtnListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(TabHomeActivity.this, DownManagerActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}; 
	
	private View.OnClickListener infoBtnListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(TabHomeActivity.this, InfoMainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}; 
	
	private View.OnClickListener openBtnListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(TabHomeActivity.this, OpenClassActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}; 
	
	private View.OnClickListener collBtnListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(TabHomeActivity.this, MyCollectActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}; 

	/**
	 * 按键事件监听
	 * 
	 * 设置了按两次返回键 退出应用
	 */

	private int keyBackClickCount = 0;
	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen clears any half-finished double press.
		keyBackClickCount = 0;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The count is read and then raised. On the first press, case 0 shows a toast and a
			// timer resets the count after 3000 ms. A second press before then reads 1, logs out
			// through setIsLogin(0) and finishes. Later presses in the same window read 2 or more
			// and do nothing, but Back is still consumed.
			switch(keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				
				timer.schedule(new TimerTask(){
					@Override
					public void run() {
						keyBackClickCount = 0;
					}
				}, 3000);
				break;
			case 1:
				application.setIsLogin(0);
				finish();
				break;
			}
			result = true;
		}
		else result = super.onKeyDown(keyCode, event);
		return result;
	}
	

	@Override
	protected void onDestroy() {
		gallery.destroy();
		super.onDestroy();
	}
	//首页加载数据
	@Override
	public void Infuse(Context context, ClassBean bean,
			List<ClassBean> beanList, int pageNumber, int loadcode) {
		// pageNumber 1 with loadcode 1 carries banner items, and pageNumber 2 with loadcode 1
		// carries the version list. The list is stored in a field before the message is sent, so
		// handler reads it on the main thread.
		if (pageNumber==1 && loadcode==1) {
			list=beanList;
			Message msg=new Message();
			msg.arg1=1;
			handler.sendMessage(msg);
		} else if (pageNumber==2 && loadcode==1) {
			 versionList=beanList;	
			 Message msg=new Message();
			 msg.arg1=2;
			 handler.sendMessage(msg);
		 }else if (pageNumber==2 && loadcode==2) {				 
			 Message msg=new Message();
			 msg.arg1=3;
			 handler.sendMessage(msg);
		 }
		
	}
	
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String>{

		@Override
		protected String doInBackground(Object... params) {
			// params[0] is the URL and params[1] the code as a String; the task returns null and
			// has no onPostExecute, so results arrive only through Infuse.
			int code=Integer.parseInt((String) params[1]);
			if(code==1){
				factory.getTopListJson((String) params[0], code, application.getSessionId(), application.getAuth());		
			}else if (code==2) {
				factory.getUpdateVersionJson((String) params[0], code, application.getSessionId(), application.getAuth());
			}
			return null;
		}
		
	}
	//版本更新
	private ProgressDialog mPb;
	private File apkFile;
	/**
	 * 获得版本名字
	 */
	private String getVersionName() {
		PackageInfo packInfo = null;
		try {
			PackageManager packageManager = getPackageManager();
			// Reads this app's own PackageInfo with no flags; only versionName is used.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return packInfo.versionName;
	}
	/**
	 * 弹出升级的对话框
	 */
	private void showUpDialog() {
		// show() comes before setContentView because AlertDialog installs its own layout when
		// first shown, which would replace a layout set earlier; the buttons are then found in
		// updialog.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.updialog);
		TextView text = (TextView) window.findViewById(R.id.dectv);
		// The text is the description of the first versionList entry, the same entry whose version
		// was compared.
		text.setText(versionList.get(0).getDesc());

		ImageButton canle = (ImageButton) window.findViewById(R.id.calen);
		canle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		
		ImageButton ok = (ImageButton) window.findViewById(R.id.grade);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPb = new ProgressDialog(TabHomeActivity.this);
				// Not cancelable, so the user cannot dismiss it during the download. It is
				// dismissed by handler message 4, which also ends a failed download.
				mPb.setCancelable(false);
				mPb.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mPb.setMessage("正在下载最新的apk");
				mPb.show();
				dlg.cancel();
				// The download runs on a plain thread so the main thread stays free to show mPb,
				// which is also handed to downloadApk.
				new Thread(new DownloadApkTask()).start();
			}
		});
	}

	/**
	 * 下载APK的线程
	 */
	private final class DownloadApkTask implements Runnable {
		@Override
		public void run() {
			// Gives this worker thread a Looper.
			Looper.prepare();
			// 判断SD卡是否已挂载
			String storageState = Environment.getExternalStorageState();
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				try {

					SystemClock.sleep(2000);// 暂停两秒执行
					apkFile = DownloadManager.downloadApk(
							versionList.get(0).getUrl(), mPb);
					// On success apkFile is set before message 4 is sent, so the handler sees the
					// file.
					Message msg=new Message();
					msg.arg1=4;
					handler.sendMessage(msg);
					Looper.loop();

				} catch (Exception e) {
					e.printStackTrace();
					// Message 4 closes the progress bar and, with no file, shows the failure on
					// the main thread.
					apkFile = null;
					// obtainMessage(0, 4, 0) puts 4 in arg1, the field handler switches on, so
					// this reaches the same case as success.
					handler.obtainMessage(0, 4, 0).sendToTarget();
				}
			} else {
				// Without mounted external storage no download is tried, and message 4 then
				// reports failure.
				apkFile = null;
				handler.obtainMessage(0, 4, 0).sendToTarget();
			}
		}
	}

	/**
	 * 校验下载的APK与当前应用包名及签名一致
	 */
	private boolean isSignedLikeInstalledApp(File file) {
		// A null or non-file argument fails at once, before any PackageManager call.
		if (file == null || !file.isFile()) {
			return false;
		}
		try {
			PackageManager pm = getPackageManager();
			// Reads the package name and signatures from the downloaded archive and the installed
			// app's signatures; a missing archive, an empty signature list or a different package
			// name rejects the file.
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Signatures are compared as sets, so order and repeats do not matter, but every
			// signature must match: an archive signed with {A} passes against installed {A}, while
			// {A, B} against {A} fails.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 安装应用程序
	 */
	protected void installApk() {
		// ACTION_VIEW with the package-archive MIME type hands apkFile to the system installer.
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	/**
	 * 显示提示信息
	 */
	private void showMessage(String msg) {

		// The positive button's listener is empty, so tapping it only closes the dialog.
		new AlertDialog.Builder(this).setIcon(null).setTitle("提示").setMessage(
				msg).setPositiveButton("知道啦",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
	}
}
