/*
 * Builds the channel subscription tab. onCreate starts a background fetch of the subscribed
 * channel list with load code 1, and AccessFactory hands results back through Infuse, which stores
 * them and posts a message to handler. Handler case 1 sizes the cursor, creates one page and one
 * radio title per channel, and requests courses for the current channel with load code 2. Case 3
 * attaches the stored course list to the grid on the current page. Checking a radio moves the
 * cursor and pager, and selecting a page requests its courses and clicks its radio, with colus
 * holding the current index that they share.
 */
package com.garvavia.educa.view.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.adapter.OpenMainAdapter;
import com.garvavia.educa.view.adapter.SubContentGaridAdapter;
import com.garvavia.educa.view.widget.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 频道订阅
 */
public class TabSubActivity extends FragmentActivity implements Inject_ClassBean {

    /**
     * Supplies the session id and auth for every request, and receives the login flag on exit.
     */
    private Application application;
    /**
     * Created with this as both context and Inject_ClassBean, so fetched lists arrive through
     * Infuse.
     */
    private AccessFactory factory;
    private ImageButton back;
    private TextView title;
    private ImageView more;
    private SyncHorizontalScrollView mhsv;
    private RelativeLayout rl_scroll;
    private RadioGroup tab_content;
    private ImageView cursor;// tab标题指示下划线
    private ViewPager vPager;// 分页容器
    private int mCurrentCheckedRadioLeft;// 当前被选择的RaioButton距离左侧的距离
    private int cursorWidth;// 下划线图片的宽度
    private List<RadioButton> rb_pages;// 分页标题
    private List<View> viewlist;// 页面列表
    private List<ClassBean> subscriptionList;
    private List<ClassBean> contentList;
    private LayoutInflater mInflater;
    private GridView gridView;
    private SubContentGaridAdapter gridAdapter;
    private int keyBackClickCount = 0;
    /**
     * Index of the current page, 0 until a page is selected; it picks the channel id for course
     * requests and the page whose grid handler case 3 fills.
     */
    private int colus = 0;
    
    /**
     * Created during construction on the UI thread, so handleMessage runs there whatever thread
     * Infuse posts from; it dispatches on msg.arg1, and cases 2 and 4 do nothing.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
            case 1://加载订阅
                int  sub_subsize= subscriptionList.size();
                if(sub_subsize>0){
                    // With fewer than four channels, the screen width is split evenly: 1080 px and
                    // 3 channels give 360 px. Otherwise each tab is a quarter wide (270 px), and
                    // the rest are reached by scrolling. Both branches set mInflater, which
                    // initTabContent needs.
                    if(sub_subsize<4){
                        mInflater = LayoutInflater.from(TabSubActivity.this);
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        cursorWidth = dm.widthPixels / sub_subsize;
                    }else {
                        mInflater = LayoutInflater.from(TabSubActivity.this);
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        cursorWidth = dm.widthPixels / 4;
                    }
                    // 设置 下标 宽度
                    ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
                    cursor_Params.width = cursorWidth;
                    cursor.setLayoutParams(cursor_Params);
                    // One page view per channel is appended to viewlist, and initTabValue later
                    // iterates this list's size, so the titles match the pages.
                    for (int i = 0; i < subscriptionList.size(); i++) {
                        View v = LayoutInflater.from(TabSubActivity.this).inflate(R.layout.sub_content, null);
                        viewlist.add(v);
                    }
                    OpenMainAdapter myPagerAdapter = new OpenMainAdapter(viewlist);
                    vPager.setAdapter(myPagerAdapter);
                    vPager.setCurrentItem(0);
                    // 初始化标题
                    initTabContent();
                    // initTabContent must run first because initTabValue reads rb_pages by index.
                    initTabValue();
                    ((RadioButton) tab_content.getChildAt(0)).setChecked(true);
                    //默认请求第一个获取课程
                    int classId = subscriptionList.get(colus).getId();
                    String url = String.format("http://server.example:8068/ezm/plugsDB.do?ac=courses&nodeId=%s&curPage=%s&pageSize=%s",
                            classId, 1, 10);
                    new GetDataAsyncTasksk().execute(url, "2");
                }
                
                break;
            case 2:
                break;
            case 3://加载课程
                // Looks up the current page through OpenMainAdapter.getItemAtPosition(colus) and
                // sets a new adapter over contentList on that page's grid each time.
                OpenMainAdapter myPagerAdapter = (OpenMainAdapter) vPager.getAdapter();
                View vi = myPagerAdapter.getItemAtPosition(colus);
                gridView = (GridView) vi.findViewById(R.id.sub_content_gridview);
                gridAdapter = new SubContentGaridAdapter(TabSubActivity.this, contentList);
                gridView.setAdapter(gridAdapter);
                break;
            case 4:
                break;
            }
            super.handleMessage(msg);
        };
    };
    /**
     * Opens SubCenterActivity.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            intent.setClass(TabSubActivity.this, SubCenterActivity.class);
            startActivity(intent);
        }
    };
    //tag监听
    private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            try {
                // checkedId is also the child index and page index, because initTabContent gives
                // each radio its position as its id. A missing child makes this listener do
                // nothing.
                if (null != tab_content && tab_content.getChildCount() > 0
                        && tab_content.getChildAt(checkedId) != null) {
                    // Slides the cursor from the last recorded left edge to the checked tab's left
                    // edge in 100 ms, and fillAfter keeps it there.
                    TranslateAnimation animation = new TranslateAnimation(
                            mCurrentCheckedRadioLeft, ((RadioButton) tab_content
                                    .getChildAt(checkedId)).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    // 执行位移动画
                    cursor.startAnimation(animation);
                    // ViewPager 滑动
                    vPager.setCurrentItem(checkedId);
                    // 记录当前 下标的距最左侧的 距离
                    mCurrentCheckedRadioLeft = ((RadioButton) tab_content
                            .getChildAt(checkedId)).getLeft();
                    // 自动滚动 RadioGroup
                    mhsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) tab_content
                                            .getChildAt(checkedId)).getLeft() : 0)
                                    - ((RadioButton) tab_content.getChildAt(2)).getLeft(),
                            0);
                }
            } catch (Exception ex) {
                // With fewer than three tabs, getChildAt(2) is null, so the scroll line throws
                // after the cursor and pager have moved; the exception is only printed.
                ex.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_sub);
        rb_pages = new ArrayList<RadioButton>();
        viewlist = new ArrayList<View>();
        // Infuse is only called once this factory is in place, so the lists it writes start out as
        // empty lists.
        factory = new AccessFactory(this, this);
        subscriptionList = new ArrayList<ClassBean>();
        contentList = new ArrayList<ClassBean>();
        application = (Application) getApplicationContext();
        findView();
        // The first request uses load code 1, which fetches the subscribed channel list.
        new GetDataAsyncTasksk().execute("http://server.example:8068/ezm/plugsDB.do?ac=subscribecloumn", "1");

    }

    private void findView() {
        back = (ImageButton) findViewById(R.id.ibtn_back);
        back.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.ttv_title);
        title.setText(R.string.sub_title);
        more = (ImageView) findViewById(R.id.more_img);
        more.setOnClickListener(moreClickListener);
        //mhsv
        mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
        rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll);
        tab_content = (RadioGroup) findViewById(R.id.tab_content);
        tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);
        cursor = (ImageView) findViewById(R.id.cursor);
        mhsv.setSomeParam(rl_scroll, null,
                null, this);
        vPager = (ViewPager) findViewById(R.id.vPager);
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Resets the back-press count when the tab returns to the front.
        keyBackClickCount = 0;
    }
        
    /**
     * 初始化RadioGroup标题
     */
    private void initTabContent() {
        // 动态设置 标题选项
        for (int i = 0; i < subscriptionList.size(); i++) {
            // Uses mInflater set in handler case 1, and each radio is as wide as the cursor so the
            // cursor lines up with one tab.
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.homepage_tabgroup_item, null);
            rb.setId(i);
            rb.setText(subscriptionList.get(i).getNodeName());
            rb.setLayoutParams(new ViewGroup.LayoutParams(cursorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            // 将生成的 单选按钮 添加至 集合中
            rb_pages.add(rb);
        }
    }
    
    /**
     * 初始化数据值
     */
    private void initTabValue() {
        // Clears old titles first so that repeated calls don't stack radios in the group.
        tab_content.removeAllViews();
        // 为 标题容器布局 添加标题内容
        for (int i = 0; i < viewlist.size(); i++) {
            rb_pages.get(i).setText(subscriptionList.get(i).getNodeName());
            tab_content.addView(rb_pages.get(i));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean f = false;
        int flag;
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // Same two-press exit as the profile tab: the first press shows a toast and starts a
            // 3000 ms reset timer, and the second clears the login flag and finishes.
            flag = keyBackClickCount++;
            switch (flag) {
            case 0:
                f = true;
                Toast.makeText(TabSubActivity.this, "再按一次退出",
                        Toast.LENGTH_SHORT).show();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        keyBackClickCount = 0;
                    }
                }, 3000);
                break;
            case 1:
                f = true;
                application.setIsLogin(0);
                finish();
                break;
            default:
                f = true;
                break;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return f;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            // Stores the page before building the request, so handler case 3 fills this page.
            colus = arg0;
            //请求课程
            int classId = subscriptionList.get(colus).getId();
            // Swiped pages request ac=opencourseview, while the first load in handler case 1
            // requests ac=courses.
            String url = String.format("http://server.example:8068/ezm/plugsDB.do?ac=opencourseview&nodeId=%s&curPage=%s&pageSize=%s",
                    classId, 1, 10);
            new GetDataAsyncTasksk().execute(url, "2");
            if (null != rb_pages && rb_pages.size() > arg0)
                rb_pages.get(arg0).performClick();//当页卡切换时，改变cursor的位置
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }
    
    //异步获取数据
    public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object... params) {
            // params[0] is the URL and params[1] is the load code as a string; codes other than 1
            // and 2 send no request.
            int loadcode = Integer.parseInt((String) params[1]);
            if (loadcode == 1) {
                factory.getSubscriptionJson((String) params[0], loadcode,
                        application.getSessionId(), application.getAuth());
            } else if (loadcode == 2) {
                factory.getClassListJson((String) params[0], loadcode,
                        application.getSessionId(), application.getAuth());
            }
            // Returns null with no onPostExecute, because results come back only through Infuse.
            return null;
        }
    }
    
    // 数据注入
    @Override
    public void Infuse(Context context, ClassBean bean,
            List<ClassBean> beanList, int pageNumber, int loadcode) {
        // Routes on the pageNumber and loadcode pair: (1,1) stores the channel list and posts 1,
        // (2,1) stores the course list and posts 3, (1,2) posts 2, (2,2) posts 4, and any other
        // pair is ignored.
        if (pageNumber == 1 && loadcode == 1) {
            subscriptionList = beanList;
            Message msg = new Message();
            msg.arg1 = 1;
            handler.sendMessage(msg);
        } else if (pageNumber == 1 && loadcode == 2) {
            Message msg = new Message();
            msg.arg1 = 2;
            handler.sendMessage(msg);
        } else if (pageNumber == 2 && loadcode == 1) {
            contentList = beanList;
            Message msg = new Message();
            msg.arg1 = 3;
            handler.sendMessage(msg);
        } else if (pageNumber == 2 && loadcode == 2) {
            Message msg = new Message();
            msg.arg1 = 4;
            handler.sendMessage(msg);
        }
    }
}
