/*
 * Runs the home screen's channel entries end to end against the stub server: online courses, open
 * classes, teacher stories and news. Each test starts the app and opens a channel from the home
 * tab. It then waits with idleUntil for background loads before clicking rows, footers and
 * buttons. offline(true) makes loads fail, and offline(false) brings the server back, so the tests
 * can check how the screens recover.
 */
package com.garvavia.educa.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvavia.educa.R;
import com.garvavia.educa.ServerTest;
import com.garvavia.educa.view.adapter.OpenMainAdapter;
import com.zenvabex.playdemo.RtspActivity;
import com.zenvabex.playdemo.TestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChannelsTest extends ServerTest {

	/**
	 * Tab 2 of the bottom bar is the home screen. The channel counts as ready once its RadioGroup
	 * of categories holds two buttons.
	 */
	private static Activity open(MainTabActivity main, int button) throws Exception {
		Activity home = showTab(main, 2);
		home.findViewById(button).performClick();
		final Activity screen = next(home);
		final RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.tab_content);
		idleUntil(() -> tabs.getChildCount() == 2);
		return screen;
	}

	private static View page(Activity screen, int i) {
		return ((OpenMainAdapter) ((ViewPager) screen.findViewById(R.id.vPager)).getAdapter()).getItemAtPosition(i);
	}

	/**
	 * Counts data rows only, because ListView wraps its adapter in HeaderViewListAdapter when
	 * header or footer views exist. Returning -1 when there is no adapter keeps conditions such as
	 * rows == 2 false until one is set.
	 */
	private static int rows(ListView list) {
		if (list.getAdapter() instanceof HeaderViewListAdapter) {
			return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
		}
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	@Test
	public void onlineTabsRowsDetailAndBegin() throws Exception {
		final Activity online = open(startApp(), R.id.home_btn_onlinecourse);
		assertEquals("数学在线", ((RadioButton) ((RadioGroup) online.findViewById(R.id.tab_content)).getChildAt(0)).getText().toString());
		final ListView list = (ListView) page(online, 0).findViewById(R.id.online_content_listview);
		idleUntil(() -> rows(list) == 2);

		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(online).getNextStartedActivity();
		assertEquals(OpenDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(201, detail.getIntExtra("id", 0));

		list.getAdapter().getView(0, null, list).findViewById(R.id.begin).performClick();
		Intent begin = shadowOf(online).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), begin.getComponent().getClassName());
		assertEquals("http://media.example:8068/files/1011/lesson.mp4", begin.getStringExtra("path"));
		// TestActivity is built from the begin intent, and the activity it starts in turn must be
		// RtspActivity.
		Activity rtsp = next(Robolectric.buildActivity(TestActivity.class, begin).setup().get());
		assertEquals(RtspActivity.class, rtsp.getClass());
		String path = shadowOf((VideoView) rtsp.findViewById(R.id.rtsp_player)).getVideoPath();
		// The video path must end in an auth query made of digit runs, then @1.0@, then 32
		// lowercase hex digits, the same shape that Md5.getMD5ofStr returns.
		assertTrue(path, path.matches("http://media\\.example:8068/files/1011/lesson\\.mp4\\?auth=\\d{4}\\d+\\d{4}@1\\.0@[0-9a-f]{32}"));
	}

	@Test
	public void aLessonOnAMobileNetworkIsRefusedAfterThe3gSwitchIsTurnedOff() throws Exception {
		MainTabActivity main = startApp();
		// Tab 4's 3G row is clicked before the channel opens. The lesson button must then show the
		// refusal toast and start nothing.
		showTab(main, 4).findViewById(R.id.more_layout_3g).performClick();
		Activity online = open(main, R.id.home_btn_onlinecourse);
		final ListView list = (ListView) page(online, 0).findViewById(R.id.online_content_listview);
		idleUntil(() -> rows(list) == 2);
		list.getAdapter().getView(0, null, list).findViewById(R.id.begin).performClick();
		assertEquals("您未开启3G/2G下观看，请到设置界面开启", latestToast());
		assertNull(shadowOf(online).getNextStartedActivity());
	}

	@Test
	public void openClassGridToDetail() throws Exception {
		Activity openClass = open(startApp(), R.id.home_btn_openclass);
		final GridView grid = (GridView) page(openClass, 0).findViewById(R.id.open_main_content_gridview);
		// The grid is checked through its raw adapter count, with no header or footer wrapping.
		idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, 1, 0);
		final Activity detail = next(openClass);
		// The detail title fills in asynchronously, so the test waits for it before checking the
		// two pages and the description HTML.
		idleUntil(() -> "初中物理实验".equals(((TextView) detail.findViewById(R.id.courses_detail_title)).getText().toString()));
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.vPager)).getAdapter().getCount());
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.open_desc_web)).getLastLoadDataWithBaseURL().data.contains("初中物理实验"));
	}

	@Test
	public void shiFengListNextPageArticleAndPicture() throws Exception {
		Activity shifeng = open(startApp(), R.id.home_btn_shifeng);
		final ListView list = (ListView) page(shifeng, 0).findViewById(R.id.shifeng_main_content_listview);
		idleUntil(() -> rows(list) == 10);
		// With the empty header at position 0, position 1 is the first story.
		assertEquals("第1位老师的故事。", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.info_main_item_content)).getText().toString());
		// From here requests go to a closed port. The footer, at position 11 after the header and
		// ten rows, is then clicked, and that load fails.
		offline(true);
		list.getAdapter().getView(11, null, list).performClick();
		// Waits for the footer's spinner to hide again, which shows the failed load has ended and
		// a new one can start.
		idleUntil(() -> list.getAdapter().getView(11, null, list).findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
		offline(false);
		list.getAdapter().getView(11, null, list).performClick();
		idleUntil(() -> rows(list) == 11);
		// The one new row moves the footer to position 12, and its spinner is hidden again.
		assertEquals(View.GONE, list.getAdapter().getView(12, null, list).findViewById(R.id.xlistview_footer_progressbar).getVisibility());

		list.performItemClick(null, 1, 0);
		final Activity article = next(shifeng);
		final WebView web = (WebView) article.findViewById(R.id.wv_show_html);
		idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("第1位老师的故事"));

		// The article page registers a JavaScript object named "imagelistner". Calling its
		// openImage method by reflection stands in for a tap on an image and must open the picture
		// screen.
		Object bridge = shadowOf(web).getJavascriptInterface("imagelistner");
		bridge.getClass().getMethod("openImage", String.class).invoke(bridge, "http://media.example:8068/files/article.png");
		Activity picture = next(article);
		ImageView image = (ImageView) picture.findViewById(R.id.show_webimage_imageview);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	@Test
	public void newsListReloadNextPageAndItem() throws Exception {
		Activity home = showTab(startApp(), 2);
		// Going offline before the news screen opens makes its first load fail, so the reload
		// layout appears instead of the list.
		offline(true);
		home.findViewById(R.id.home_btn_info).performClick();
		Activity info = next(home);
		final ListView list = (ListView) info.findViewById(R.id.info_main_list);
		idleUntil(() -> info.findViewById(R.id.load_layout).getVisibility() == View.VISIBLE);
		offline(false);
		info.findViewById(R.id.reload).performClick();
		idleUntil(() -> rows(list) == 10);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.load_layout).getVisibility());
		list.getAdapter().getView(11, null, list).performClick();
		// The rows are appended on the main thread, by the handler that also stops the footer.
		Thread.sleep(1000);
		// The main looper has not been idled since the footer click, so the list must still hold
		// exactly the first ten rows.
		assertEquals(10, rows(list));
		// Twelve rows, plus a hidden spinner on the footer now at position 13, mean the next page
		// arrived and the load ended.
		idleUntil(() -> rows(list) == 12
				&& list.getAdapter().getView(13, null, list).findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
		// Position 12 is the twelfth data row after the header, and its detail screen must show
		// that item's title.
		list.performItemClick(null, 12, 0);
		final Activity item = next(info);
		idleUntil(() -> "教育资讯12".equals(((TextView) item.findViewById(R.id.tv_show_title_detial)).getText().toString()));
	}
}
