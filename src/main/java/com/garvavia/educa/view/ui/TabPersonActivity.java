/*
 * Shows the signed-in user's profile tab. onCreate sets the layout, takes the shared Application
 * object, builds an ImageLoader and then calls findView. findView fills the header from values
 * held on that Application object and builds a two-column menu grid whose clicks open other
 * screens by position. Leaving needs two back presses within three seconds, tracked by a counter
 * that onResume and a timer reset. The four shortcut images only show a toast.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.view.adapter.PersonMenuGridAdapter;
import com.garvavia.educa.view.util.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人主页
 */
public class TabPersonActivity extends Activity implements View.OnClickListener {
    
    /**
     * Cast from getApplicationContext in onCreate; it supplies the avatar path, user type, name,
     * credit and balance, and receives the login flag on exit.
     */
    private Application application;
    private ImageLoader loader;
    private ImageButton back;
    private TextView title;
    private ImageView browes;
    private ImageView news;
    private ImageView favorite;
    private ImageView course;
    private GridView gridView;
    private PersonMenuGridAdapter adapter;
    /**
     * A new Intent is built for each click, and arg2 is the clicked grid position.
     */
    private AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            Intent intent = new Intent();
            // Positions follow the item order in PersonMenuGridAdapter. Only position 0 passes
            // Mark=Person. Any position above 5 does nothing.
            switch (arg2) {
            case 0:
                intent.setClass(TabPersonActivity.this, MyCollectActivity.class);
                intent.putExtra("Mark", "Person");
                startActivity(intent);
                break;
            case 1:
                // Position 1 opens no screen and only shows a short toast.
                Toast.makeText(TabPersonActivity.this, "暂未开通", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                intent.setClass(TabPersonActivity.this, MyOrderActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent.setClass(TabPersonActivity.this, MyHistoryActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent.setClass(TabPersonActivity.this, VouchersActivity.class);
                startActivity(intent);
                break;
            case 5:
                intent.setClass(TabPersonActivity.this, PersonCoursesActivity.class);
                startActivity(intent);
                break;
            }
        }
    };
    /**
     * Counts back presses since the last reset; onResume and the timer started on the first press
     * set it back to 0.
     */
    private int keyBackClickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_person);
        application = (Application) getApplicationContext();
        loader = new ImageLoader(this);
        // findView must run after setContentView and after the loader is created, because it looks
        // up views and calls loader.DisplayImage.
        findView();
    }

    private void findView() {
        back = (ImageButton) findViewById(R.id.ibtn_back);
        // The back button is hidden and takes no layout space on this tab.
        back.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.ttv_title);
        title.setText(R.string.person_title);
        //头像
        ImageView hander = (ImageView) findViewById(R.id.hander);
        loader.DisplayImage(application.getImagepath(), hander);
        browes = (ImageView) findViewById(R.id.browes);
        browes.setOnClickListener(this);
        news = (ImageView) findViewById(R.id.news);
        news.setOnClickListener(this);
        favorite = (ImageView) findViewById(R.id.favorite);
        favorite.setOnClickListener(this);
        course = (ImageView) findViewById(R.id.course);
        course.setOnClickListener(this);
        TextView usertyp = (TextView) findViewById(R.id.usertyp);
        // Comparing on the literal side makes a null user type fall through to the last branch:
        // "3" shows parent, "2" shows teacher, anything else shows student.
        if("3".equals(application.getUsertype())){
            usertyp.setText("家长");
        }else if("2".equals(application.getUsertype())){
            usertyp.setText("教师");
        }else {
            usertyp.setText("学生");
        }
        TextView username = (TextView) findViewById(R.id.username);
        username.setText(application.getUsername());
        TextView credit = (TextView) findViewById(R.id.credit);
        // String concatenation shows whatever the getter returns, so a null credit or balance
        // would appear as the text null.
        credit.setText("积分："+application.getCredit());
        TextView balance = (TextView) findViewById(R.id.balance);
        balance.setText("金额：￥"+application.getBalance());
        //菜单
        gridView = (GridView) findViewById(R.id.main_person_menu_grid);
        gridView.setNumColumns(2);
        // A transparent selector keeps pressed cells from showing the default highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PersonMenuGridAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(gridClickListener);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Clears any press counted before the user left, so returning always needs two fresh
        // presses.
        keyBackClickCount = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean f = false;
        int flag;
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // Post-increment gives flag the old count: the first press sees 0 and leaves the
            // counter at 1, and a second press within 3000 ms sees 1 and exits.
            flag = keyBackClickCount++;
            switch (flag) {
            case 0:
                f = true;
                Toast.makeText(TabPersonActivity.this, "再按一次退出",
                        Toast.LENGTH_SHORT).show();
                // The reset runs on the Timer's own thread after 3000 ms, so a second press after
                // that is treated as a first press again.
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
                // The login flag is cleared before finish so the signed-in state ends with this
                // screen.
                application.setIsLogin(0);
                finish();
                break;
            // Presses after the exit press are consumed without any action.
            default:
                f = true;
                break;
            }
        } else {
            // Only the back key is handled here, and every back press returns true so the system
            // never handles it.
            return super.onKeyDown(keyCode, event);
        }
        return f;
    }

    @Override
    public void onClick(View v) {
        // All four shortcut images share one toast, and clicks from any other id are ignored.
        switch (v.getId()) {
        case R.id.browes:
        case R.id.favorite:
        case R.id.news:
        case R.id.course:
            Toast.makeText(this, "暂无推荐", Toast.LENGTH_SHORT).show();
            break;
        }
    }
    
}
