/*
 * Shows one news item. onCreate reads the item id from the launching intent and starts a
 * background task that asks AccessFactory for that item's details, passing the session id and auth
 * from Application. The result arrives in Infuse, which posts it to the handler so the title, time
 * and HTML body are set on the main thread. The picture strip and both video views start hidden.
 * The player listener reads the first video of the loaded bean and opens VideoPlayerActivity with
 * its URL.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.bean.ClassVideoBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.util.ImageLoader;

import java.util.List;

/**
 * 近期资讯--某条资讯的详细信息界面
 */
public class InfoContentsActivity extends Activity implements Inject_ClassBean
{

    private ImageButton back;//返回
    private WebView webView;//显示资讯的主体内容
    private TextView title;//标题
    private TextView heading;//资讯标题
    private TextView puttime;//时间
    private RelativeLayout videoLayout;//视频背景所在的图片条
    private ImageView video_pic;//视频图片背景
    private ImageView video_player;//视频播放控制器
    private ClassBean bean;
    private AccessFactory factory;
    private ImageLoader loader;
    private Application application;
    private int id;
    private String imge;//资讯图片
    private int width1;
    private int height;
    
    /**
     * Created as a field, so it is bound to the main thread's looper. Only arg1 1 changes the
     * screen; arg1 2, sent on a failed load, falls through to default.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.arg1)
            {
                case 1:
                    bean = (ClassBean) msg.obj;
                    heading.setText(bean.getTitle());
                    puttime.setText(bean.getPubtime());
                    
                    imge = bean.getImgPath();
                    videoLayout.setVisibility(View.GONE);
                    if("".equals(imge)){
                    	videoLayout.setVisibility(View.GONE);
                    }
                    
                    // The news HTML is wrapped in a full XHTML page whose CSS indents paragraphs
                    // by 2em and centres images as blocks. Loading with a null base URL leaves
                    // relative links in the content without a base to resolve against.
                    String text = bean.getNewsContent();
                    String url = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"  \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\" ><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type='text/css'>p{text-indent:2em}</style><title></title><style>img{margin:0 auto; display:block;}</style></head><body>"+text+"</body></html>";
                    webView.loadDataWithBaseURL(null, url, "text/html",
    						"UTF-8", null);
                    // SINGLE_COLUMN fits the content into the screen width. It is applied after
                    // loading, on every successful message.
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_detial);
        loader = new ImageLoader(this);
        factory = new AccessFactory(this, this);
        application = (Application) getApplicationContext();
        
        // Without an "id" extra the request falls back to item 1.
        this.id = getIntent().getIntExtra("id", 1);
        
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Both sizes come from the display width: on a 1080-pixel-wide screen width1 is 432 and
        // height is 216.
        width1 = (int)(wm.getDefaultDisplay().getWidth() * 0.4);
        height = (int)(wm.getDefaultDisplay().getWidth() * 0.2);
        
        findView();
        
        // The id fills the newsId query parameter, and "1" is passed as the load code string that
        // the task parses back to an int.
        String path = String.format("http://edu.example:8068/ezm/plugsDB.do?ac=eduinfo&newsId=%s",id);
        new GetDataAsyncTasksk().execute(path, "1");
    }

    private void findView()
    {
        back = (ImageButton) findViewById(R.id.ibtn_back);
        back.setOnClickListener(backClickListener);

        title = (TextView) findViewById(R.id.ttv_title);
        title.setText("资讯");

        heading = (TextView) findViewById(R.id.tv_show_title_detial);
        puttime = (TextView) findViewById(R.id.tv_show_title_time);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_pic_show);
        video_pic = (ImageView) findViewById(R.id.iv_show_image_detial);
        video_player = (ImageView) findViewById(R.id.iv_show_bf);
        
        // The video picture and play button start hidden, and nothing in this activity makes them
        // visible again.
        video_pic.setVisibility(View.GONE);
        video_player.setVisibility(View.GONE);
        video_pic.setOnClickListener(playerClickListener);
        video_player.setOnClickListener(playerClickListener);

        webView = (WebView) findViewById(R.id.wv_show_html);
    }

    private View.OnClickListener playerClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			// bean is assigned only by the handler after a successful load. The first element of
			// its list is played.
			ClassVideoBean vbean = bean.getList().get(0);
			if(vbean != null){
				Intent intent = new Intent();
                intent.setClass(InfoContentsActivity.this, VideoPlayerActivity.class);
                intent.putExtra("path", vbean.getUrl());
                startActivity(intent);
			}else{
				Toast.makeText(InfoContentsActivity.this, "无效的视频地址", Toast.LENGTH_SHORT).show();
			}
		}
	};
    
    private View.OnClickListener backClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            finish();
        }
    };

    /**
     * Runs the factory request off the main thread. It returns null because results are delivered
     * through Infuse rather than onPostExecute.
     */
    public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String>
    {

        @Override
        protected String doInBackground(Object... params)
        {
            // params[1] must be a numeric string and params[0] the URL; any other types fail the
            // casts.
            int code = Integer.parseInt((String) params[1]);
            factory.getInfoContentsJson((String) params[0], code,
                    application.getSessionId(),application.getAuth());
            return null;
        }
    }

    /**
     * Turns a load result into a handler message: loadcode 1 sends the bean with arg1 1, loadcode
     * 2 sends arg1 2 with no object, and any other loadcode sends nothing. beanList and pageNumber
     * are ignored.
     */
    @Override
    public void Infuse(Context context, ClassBean bean,
            List<ClassBean> beanList, int pageNumber, int loadcode)
    {
        if (loadcode == 1)
        {
            Message msg = new Message();
            msg.arg1 = 1;
            msg.obj = bean;
            handler.sendMessage(msg);
        }
        else if (loadcode == 2)
        {
            Message msg = new Message();
            msg.arg1 = 2;
            handler.sendMessage(msg);
        }
    }

}
