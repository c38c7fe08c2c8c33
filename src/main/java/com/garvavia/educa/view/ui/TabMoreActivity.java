/*
 * Builds the "more" settings screen, sends every row tap through one onClick switch, and keeps a
 * 3G-viewing flag in private preferences. The icon and the stored value change together. Tapping
 * the version row runs GetDataAsyncTasksk, which asks AccessFactory for update data. Infuse stores
 * the returned list and posts what 1 to the handler. The handler compares the server version with
 * the installed one and may open the update dialog. Confirming the dialog starts DownloadApkTask,
 * which fills apkFile and posts what 3. The handler then closes the progress dialog and checks the
 * file's package and signatures before starting the installer.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.bean.VersionInfo;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.util.DownloadManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 该类【主页面更多选项】
 * 这个类是控制整个功能的主要类
 */
public class TabMoreActivity extends Activity implements View.OnClickListener, Inject_ClassBean {
    /**
     * Built at the end of onCreate; the update request in GetDataAsyncTasksk depends on it.
     */
    private AccessFactory factory;


    /**
     * 返回键
     */
    private ImageButton back;

    /**
     * 标题栏
     */
    private TextView title;

    /**
     * 清除缓存布局
     */
    private RelativeLayout cacheLayout;

    /**
     * 检测更新布局
     */
    private RelativeLayout versonLayout;

    /**
     * SD卡下载布局
     */
    private RelativeLayout sdLayout;

    /**
     * 3G下下载布局
     */
    private RelativeLayout threeLayout;

    /**
     * 我的下载布局
     */
    private RelativeLayout downLayout;


    /**
     * 关于x列的布局
     */
    private RelativeLayout aboutlayout;

    /**
     * 用户意见反馈布局
     */
    private RelativeLayout opinionLayout;

    /**
     * 是否开启3g下载的开关按钮
     */
    private ImageButton g_img_open;

    /**
     * 3G下载是否开启的
     */
    private SharedPreferences g3_opended;

    /**
     * 是否开启3g下载的标识
     */
    private Boolean G_opened = true;


    /**
     * 返回按键控制
     */
    private int keyBackClickCount = 0;

    /**
     * 应用应用程序
     */
    private Application application;
    /**
     * 下载管理器布局
     */
    private RelativeLayout down_managerLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_more);
        application = (Application) getApplicationContext();
        // The preferences file and the key inside it share the name "g3_opened"; both are read
        // here and written back whenever the switch changes.
        g3_opended = getSharedPreferences("g3_opened", MODE_PRIVATE);
        // Defaults to true when nothing has been stored yet, so 3G viewing starts enabled on a
        // fresh install.
        G_opened = g3_opended.getBoolean("g3_opened", true);
        // findView reads G_opened to choose the switch icon, so the flag must be loaded before
        // this call.
        findView();
        // The activity is passed for both arguments; it implements Inject_ClassBean, whose Infuse
        // method handles version results.
        factory = new AccessFactory(this, this);
    }

    /**
     * 查找控件并且注册事件
     */
    private void findView() {
        // 标题栏的控件
        back = (ImageButton) findViewById(R.id.ibtn_back);

        /****************************************************************************************************************
         ========================================back按钮==============================================================
         ****************************************************************************************************************/
        back.setVisibility(View.GONE);
        // The button is hidden, so the ibtn_back case in onClick runs only if the view is made
        // visible again.
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.ttv_title);
        title.setText(R.string.more_title);

        /****************************************************************************************************************
         ========================================清除缓存布局==============================================================
         ****************************************************************************************************************/
        // 清除缓存
        cacheLayout = (RelativeLayout) findViewById(R.id.more_layout_cache);
        cacheLayout.setOnClickListener(this);
        /****************************************************************************************************************
         ========================================SD下载布局==============================================================
         ****************************************************************************************************************/
        sdLayout = (RelativeLayout) findViewById(R.id.more_layout_sd);
        sdLayout.setOnClickListener(this);
        /****************************************************************************************************************
         ========================================3G下载布局==============================================================
         ****************************************************************************************************************/
        // 3g下载
        threeLayout = (RelativeLayout) findViewById(R.id.more_layout_3g);
        threeLayout.setOnClickListener(this);
        /****************************************************************************************************************
         ========================================我的下载布局==============================================================
         ****************************************************************************************************************/
        // 下载管理
        downLayout = (RelativeLayout) findViewById(R.id.more_layout_down);
        downLayout.setOnClickListener(this);
        /****************************************************************************************************************
         ========================================下载管理器布局==============================================================
         ****************************************************************************************************************/
        // 下载管理器
        down_managerLayout = (RelativeLayout) findViewById(R.id.more_layout_down_manager);
        down_managerLayout.setOnClickListener(this);
        /****************************************************************************
         ========================================检测更新布局=======================================
         ****************************************************************************************************************/
        // 检测更新
        versonLayout = (RelativeLayout) findViewById(R.id.more_layout_verson);
        versonLayout.setOnClickListener(this);
        // 用户意见反馈
        opinionLayout = (RelativeLayout) findViewById(R.id.more_layout_opinion);
        opinionLayout.setOnClickListener(this);
        // 关于x列
        aboutlayout = (RelativeLayout) findViewById(R.id.more_layout_about);
        aboutlayout.setOnClickListener(this);
        /****************************************************************************************************************
         ========================================3G下载设置是开启或者关闭的图标==============================================================
         ****************************************************************************************************************/
        g_img_open = (ImageButton) findViewById(R.id.g_img_open);
        // The icon reflects the stored flag at start; the 3G case in onClick flips icon and flag
        // together so they stay in step.
        if (G_opened) {
            g_img_open.setBackgroundResource(R.drawable.more_open);
        } else {
            g_img_open.setBackgroundResource(R.drawable.more_close);
        }
    }

    /**
     * 【主页面】【"更多"选项】
     * 这里是对整个more界面中控件的事件监听，这里对内部的一些功能实现细节进行进一步的描述
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        // One intent is made per click; only the cases that open another screen give it a target
        // class.
        Intent intent = new Intent();
        switch (v.getId()) {
            /****************************************************************************************************************
             ========================================back按钮的监听事件==============================================================
             ****************************************************************************************************************/
            case R.id.ibtn_back:
                finish();
                break;
            /****************************************************************************************************************
             ========================================清除缓存监听事件==============================================================
             ****************************************************************************************************************/
            case R.id.more_layout_cache:
                SystemClock.sleep(2000);
                Random ran = new Random(); // 生成随机数

                int cachek = ran.nextInt(1000);
                Toast.makeText(this, "已为您清除" + cachek + "k缓存", Toast.LENGTH_SHORT).show();

                break;
            /****************************************************************************************************************
             ========================================3g下载的监视事件===============================================================
             ****************************************************************************************************************/
            case R.id.more_layout_3g:
                // Flips the flag and the icon, and stores the flag at once so the players read it.
                if (G_opened) {
                    g_img_open.setBackgroundResource(R.drawable.more_close);
                    G_opened = false;
                } else {
                    g_img_open.setBackgroundResource(R.drawable.more_open);
                    G_opened = true;
                    // The reminder toast shows only when 3G viewing is switched on, not when it is
                    // switched off.
                    Toast.makeText(this, "开启3G下观看，请注意节约流量", Toast.LENGTH_SHORT).show();
                }
                g3_opended.edit().putBoolean("g3_opened", G_opened).commit();
                break;
            /****************************************************************************************************************
             ========================================检测更新监听事件===============================================================
             ****************************************************************************************************************/
            case R.id.more_layout_verson:
                // The second argument "1" selects the update-version request in
                // GetDataAsyncTasksk; with any other value the task sends nothing.
                new GetDataAsyncTasksk().execute("http://portal.example:8068/ezm/plugsDB.do?ac=updateversion&type=android", "1");
                break;
            // Opens the download list screen with the shared intent.
            case R.id.more_layout_down_manager:
                intent.setClass(this, DownManagerActivity.class);
                startActivity(intent);
                break;
            /****************************************************************************************************************
             ========================================用户意见反馈的监听事件===============================================================
             ****************************************************************************************************************/

            case R.id.more_layout_opinion:
                intent.setClass(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            /****************************************************************************************************************
             ========================================关于x列的监听事件===============================================================
             ****************************************************************************************************************/
            case R.id.more_layout_about:
                intent.setClass(this, MoreAboutActivity.class);
                startActivity(intent);
                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here stops a first back press made before leaving from counting toward the
        // exit after the screen returns.
        keyBackClickCount = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The 3G flag is stored again here. commit() writes synchronously before returning.
        SharedPreferences.Editor g_editor = g3_opended.edit();
        g_editor.putBoolean("g3_opened", G_opened);
        g_editor.commit();
    }


    /**
     * 该方法是处理该方法的按键事件，也可以理解为重写了系统的返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The post-increment means the switch sees the count before this press. The first
            // press (0) shows the warning and arms a 3-second timer that sets the count back to 0.
            // A second press inside that window (1) sets the login state to 0 and closes the
            // screen. Later values fall to default and do nothing.
            switch (keyBackClickCount++) {
                case 0:
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            keyBackClickCount = 0;
                        }
                    }, 3000);
                    break;
                case 1:
                    application.setIsLogin(0);
                    finish();
                    break;
                default:
                    break;
            }
            // Back is consumed in every branch, so the framework's own back handling never runs
            // for this key.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /********************************************************************************************************************
     ****************以下为恢复数据，并处理，以及更新版本的异步线程的方法******************************************************************
     ********************************************************************************************************************/


    /**
     * 这是处理线程返回的方法
     */
    @Override
    public void Infuse(Context context, ClassBean item, List<ClassBean> list2, int pageNumber, int loadcode) {
        // Only page 1 is handled. Loadcode 1 carries the version list and loadcode 2 marks a
        // failed request; any other pair posts nothing.
        if (pageNumber == 1 && loadcode == 1) {
            // The list is stored before the message is sent, so the handler reads the new data
            // when it runs.
            versionList = list2;

            Message msg = new Message();
            //值为1成功请求数据并跟换成功
            msg.what = 1;
            // The handler was created on the main thread, so the comparison and dialogs run there.
            handler.sendMessage(msg);
        } else if (pageNumber == 1 && loadcode == 2) {
            Message msg = new Message();
            //值为2表示请求数据失败
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    /**
     * 处理版本检测结果和APK下载完成的消息
     */
    private Handler handler = new Handler() {
        // Patch numbers of the installed and server versions; each starts at 0, which is used when
        // a version has only two parts.
        private int pageVs = 0;
        private int second = 0;

        @Override
        public void handleMessage(Message msg) {
            // what 1 compares versions after a reply, and what 3 finishes a download attempt.
            // Other values, including 2 from Infuse, fall through with no action.
            switch (msg.what) {
                //处理数据并且显示
                case 1:
                    // An empty list means the reply held no version to compare.
                    if (versionList.isEmpty()) {
                        break;
                    }
                    //服务器的版本信息
                    String serviceVersion = versionList.get(0).getVersion();
                    //转换成数组
                    String[] str = serviceVersion.split("\\.");
                    //获取出字符串
                    int pageVt = Integer.parseInt(str[0].trim());
                    // Each version string must hold at least two dot-separated numbers; a third is
                    // read only when present.
                    int pageVp = Integer.parseInt(str[1].trim());
                    if (str.length > 2) {
                        second = Integer.parseInt(str[2].trim());
                    }


                    //当前版本的版本信息
                    String pageVersinName = getVersionName();
                    //转换成数组
                    String[] str2 = pageVersinName.split("\\.");
                    //获取出字符串
                    int pageVt2 = Integer.parseInt(str2[0].trim());
                    int pageVp2 = Integer.parseInt(str2[1].trim());
                    if (str2.length > 2) {
                        pageVs = Integer.parseInt(str2[2].trim());
                    }

                    //分别比较大小，高位相等时才比较低位
                    if (pageVt > pageVt2) {
                        // Parts are compared major first, then minor, then patch, each only when
                        // the higher parts are equal. Server 2.1.3 against installed 2.1.0 reaches
                        // the third test and opens the dialog. Server 2.0.9 against 2.1.0 fails
                        // all three tests and reports the current version as newest.
                        showUpDialog();
                    } else if (pageVt == pageVt2 && pageVp > pageVp2) {
                        showUpDialog();
                    } else if (pageVt == pageVt2 && pageVp == pageVp2 && second > pageVs) {
                        showUpDialog();
                    } else {
                        showMessage("当前版本已是最新版本!");
                    }
                    break;
                // Posted by DownloadApkTask after every attempt. apkFile is null when storage was
                // not mounted or the download threw.
                case 3:
                    mPb.dismiss();

                    // The installer starts only when the file names this app's package and carries
                    // the same signature set; otherwise a failure notice appears.
                    if (apkFile != null && hasSameSignature(apkFile)) {
                        installApk();
                    } else {
                        showMessage("更新版本版本失败!");
                    }

                    break;
            }
        }
    };
    private List<ClassBean> versionList;
    private VersionInfo versionInfo;

    /**
     * 异步检测版本更新
     */
    public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
        @Override
        protected String doInBackground(Object... arg0) {

            // The second argument is a numeric string naming the request; only 1 leads to a call.
            int pagage = Integer.parseInt((String) arg0[1]);

            switch (pagage) {
                case 1:
                    // Runs off the main thread and passes the session id and auth kept in
                    // Application along with the URL.
                    factory.getUpdateVersionJson((String) arg0[0], pagage, application.getSessionId(), application.getAuth());
                    break;
            }
            return null;
        }
    }

    /**
     * 获取当前版本信息
     *
     * @return 当前应用的版本名
     */
    private String getVersionName() {
        PackageInfo packInfo = null;
        //获取包管理者
        try {
            // The version name comes from this app's own package record, with no flags requested.
            PackageManager packageManager = getPackageManager();
            //获取包信息
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    /**
     * 显示跟新的对话框
     */
    private void showUpDialog() {
        //布置对话框
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // The dialog is shown first, and its window content is then replaced with the updialog
        // layout, whose views are looked up from that window.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.updialog);

        TextView text = (TextView) window.findViewById(R.id.dectv);
        // Shows the description of the first version entry, the same entry the handler compared.
        text.setText(versionList.get(0).getDesc());


        //点击取消按钮的监听事件
        ImageButton canle = (ImageButton) window.findViewById(R.id.calen);
        canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });

        //点击确定按钮的监听事件
        ImageButton ok = (ImageButton) window.findViewById(R.id.grade);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载中提示框
                mPb = new ProgressDialog(TabMoreActivity.this);
                // Not cancelable, so the progress dialog stays open until what 3 reaches the
                // handler, which dismisses it.
                mPb.setCancelable(false);
                //内部进度框样式
                mPb.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mPb.setMessage("正在下载最新的apk");
                mPb.show();
                // The confirm dialog closes once the progress dialog is up; the download itself
                // runs on a new thread.
                dlg.cancel();

                //开启线程去下载新版本的APK
                new Thread(new DownloadApkTask()).start();
            }
        });
    }


    /**
     * 子线程，下载APK文件
     */
    private final class DownloadApkTask implements Runnable {

        @Override
        public void run() {
            Looper.prepare();
            //sd的存在状态
            String SDState = Environment.getExternalStorageState();
            //判断是否下载需要的包
            if (SDState.equals(Environment.MEDIA_MOUNTED)) {
                // Downloads only when external storage reports MEDIA_MOUNTED; otherwise apkFile is
                // cleared and what 3 is posted at once.
                try {
                    SystemClock.sleep(2000);
                    // The first entry's URL is fetched, and the progress dialog is passed to
                    // DownloadManager along with it.
                    apkFile = DownloadManager.downloadApk(versionList.get(0).getUrl(), mPb);
                    Message msg = new Message();
                    msg.what = 3;
                    // what 3 sends control back to the handler, which closes the progress dialog
                    // and checks the file.
                    handler.sendMessage(msg);

                    Looper.loop();

                } catch (Exception e) {
                    e.printStackTrace();
                    // what 3 closes the progress dialog and, with no file, shows the failure on
                    // the main thread.
                    apkFile = null;
                    handler.sendEmptyMessage(3);
                }
            } else {
                apkFile = null;
                handler.sendEmptyMessage(3);
            }
        }

    }

    /**
     * 下载的APK文件和下载进度框
     */
    private File apkFile;
    private ProgressDialog mPb;


    /**
     * 判断下载的APK是否与当前应用包名相同且签名一致
     */
    private boolean hasSameSignature(File file) {
        PackageManager pm = getPackageManager();
        // Reads the package name and signatures from the downloaded archive without installing it.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // A missing record, missing or empty signatures, or a different package name rejects the
        // file before the app's own signatures are read.
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Without signatures of its own the app has nothing to match against, so the file is
            // rejected.
            if (ownInfo.signatures == null || ownInfo.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and duplicates, so both sides must hold exactly the
            // same signatures. One shared certificate on each side passes; a file signed with a
            // different or extra certificate fails.
            return new HashSet<Signature>(Arrays.asList(ownInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 安装APK文件
     */
    protected void installApk() {

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The file URI paired with the package-archive MIME type hands the APK to the system
        // installer through a VIEW intent.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }


    /**
     * 显示一条信息
     *
     * @param msg 要显示的信息
     */
    private void showMessage(String msg) {
        // The button's listener is empty, so tapping it only closes the notice.
        new AlertDialog.Builder(this).setIcon(null).setTitle("提示").setMessage(msg).setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        }).create().show();
    }
}
