/*
 * Drives the course screens end to end under Robolectric against the stub server inherited through
 * ServerTest: the home tab's course button leads to a category grid, then a sliding course list,
 * then a course detail with three tabs. The helpers chain these steps and wait with idleUntil for
 * the adapter counts the stub's data yields before each next click, so every test starts from a
 * loaded screen. Several tests edit StubServer.records before the app starts, or read it
 * afterwards to see what the app sent. Others switch the connection off and on with offline to
 * reach the error and reload paths.
 */
package com.garvavia.educa.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.ServerTest;
import com.garvavia.educa.data.https.HttpUtils;
import com.garvavia.educa.view.adapter.FragmentMainAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.StubServer;

public class CourseCentreTest extends ServerTest {

	/** Home's course button, then the first category: the course list of 小学. */
	private static CoursesSlidingActivity courseList(MainTabActivity main) throws Exception {
		Activity home = showTab(main, 2);
		home.findViewById(R.id.home_btn_course).performClick();
		final Activity catalogue = next(home);
		final GridView grid = (GridView) catalogue.findViewById(R.id.pull_refresh_grid);
		// The category click must come after the three categories have loaded, so the wait comes
		// first.
		idleUntil(() -> grid.getAdapter().getCount() == 3);
		grid.performItemClick(null, 0, 0);
		final CoursesSlidingActivity list = next(catalogue);
		// Ten rows is the first page, and later steps compare against it (10, then 12 after
		// paging).
		idleUntil(() -> rows(list).size() == 10);
		return list;
	}

	/**
	 * The list view wraps its adapter for extra header or footer views, so the course adapter is
	 * unwrapped; null is returned until an adapter is set, which rows treats as no rows.
	 */
	private static ListAdapter content(Activity list) {
		ListView view = (ListView) list.findViewById(R.id.content_listview);
		return view.getAdapter() == null ? null : ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Each row becomes "title|case text", so two courses only count as duplicates when both fields
	 * match.
	 */
	private static List<String> rows(Activity list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = content(list);
		ListView view = (ListView) list.findViewById(R.id.content_listview);
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// getView gets no view to reuse, so a new row view is built for each of the two fields
			// read.
			titles.add(((TextView) adapter.getView(i, null, view).findViewById(R.id.sliding_content_title)).getText().toString()
					+ "|" + ((TextView) adapter.getView(i, null, view).findViewById(R.id.sliding_content_case_text)).getText());
		}
		return titles;
	}

	/**
	 * Takes the number after the four-character label 智慧点:, so a row ending in 智慧点:12.5 gives
	 * 12.5.
	 */
	private static double price(String row) {
		return Double.parseDouble(row.substring(row.indexOf("智慧点:") + 4));
	}

	@Test
	public void catalogueNextPageThenANewSortFromPageOne() throws Exception {
		// The side menu holds three sub-categories and the theme's background colour resolves to
		// white.
		final CoursesSlidingActivity list = courseList(startApp());
		final ListView menu = (ListView) list.findViewById(R.id.behind_list_show);
		assertEquals(3, menu.getAdapter().getCount());
		TypedValue background = new TypedValue();
		list.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
		assertEquals(Color.WHITE, background.data);

		((ListView) list.findViewById(R.id.content_listview)).getAdapter().getView(11, null, null).performClick();
		// The click above on position 11 of the wrapping adapter lies past the ten course rows,
		// and it is expected to fetch page two, growing the list to twelve.
		idleUntil(() -> rows(list).size() >= 12);
		// The short sleep lets any repeated delivery of page two land before counting, so exactly
		// 12 distinct rows shows the page was appended once.
		Thread.sleep(100);
		List<String> all = rows(list);
		assertEquals(12, all.size());
		assertEquals(12, new HashSet<String>(all).size());

		// Choosing the price sort reloads from page one, so the list drops back to ten rows.
		list.findViewById(R.id.sliding_price).performClick();
		idleUntil(() -> rows(list).size() == 10);
		List<String> page1 = rows(list);
		// Every adjacent pair is compared, so the whole first page must be non-decreasing in
		// price.
		for (int i = 1; i < page1.size(); i++) {
			assertTrue(price(page1.get(i - 1)) <= price(page1.get(i)));
		}
	}

	@Test
	public void aSubCategoryFromTheMenuStartsAtPageOneInTheChosenSort() throws Exception {
		// The list is sorted by price and moved to page two first; picking a sub-category must
		// then show its own three rows, led by 初中物理实验, rather than twelve.
		final CoursesSlidingActivity list = courseList(startApp());
		list.findViewById(R.id.sliding_price).performClick();
		idleUntil(() -> rows(list).size() == 10);
		((ListView) list.findViewById(R.id.content_listview)).getAdapter().getView(11, null, null).performClick();
		idleUntil(() -> rows(list).size() == 12);
		ListView menu = (ListView) list.findViewById(R.id.behind_list_show);
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 0);
		idleUntil(() -> rows(list).size() == 3);
		assertTrue(rows(list).get(0).startsWith("初中物理实验"));
	}

	@Test
	public void aSubCategoryThatFailedReloadsItself() throws Exception {
		final CoursesSlidingActivity list = courseList(startApp());
		// With the connection off the sub-category load fails and the load layout shows; its
		// reload button, pressed back online, must fetch that sub-category's three rows.
		offline(true);
		ListView menu = (ListView) list.findViewById(R.id.behind_list_show);
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 0);
		idleUntil(() -> list.findViewById(R.id.load_layout).getVisibility() == View.VISIBLE);
		offline(false);
		list.findViewById(R.id.reload).performClick();
		idleUntil(() -> rows(list).size() == 3);
		assertTrue(rows(list).get(0).startsWith("初中"));
	}

	/**
	 * Opens the course at list position 1 and returns once the detail's pager has an adapter and
	 * pending work has settled, so its tabs can be read straight away.
	 */
	private static Activity detail(MainTabActivity main) throws Exception {
		CoursesSlidingActivity list = courseList(main);
		((ListView) list.findViewById(R.id.content_listview)).performItemClick(null, 1, 0);
		final Activity detail = next(list);
		idleUntil(() -> ((ViewPager) detail.findViewById(R.id.vPager)).getAdapter() != null);
		settle();
		return detail;
	}

	@Test
	public void detailShowsItsThreeTabsAndALessonPlaysOnWifi() throws Exception {
		// Course 109's stored description gets a leading paragraph tag, and the feature text
		// checked below must show it stripped to 共18课时。.
		StubServer.records.stream().filter(r -> "109".equals(r.get("id"))).findFirst().get().put("desc", "<P>共18课时。");
		MainTabActivity main = startApp();
		login(main, "parent", "123456");
		Activity detail = detail(main);
		assertEquals("小学英语同步精讲第9讲", ((TextView) detail.findViewById(R.id.courses_detail_title)).getText().toString());
		assertEquals(3, ((RadioGroup) detail.findViewById(R.id.tab_content)).getChildCount());
		FragmentMainAdapter tabs = (FragmentMainAdapter) ((ViewPager) detail.findViewById(R.id.vPager)).getAdapter();
		assertEquals("小学英语同步精讲第9讲（含讲义）",
				((TextView) tabs.getItem(0).getView().findViewById(R.id.courses_detail_feature_subTitle)).getText().toString());
		assertEquals("共18课时。", ((TextView) tabs.getItem(0).getView().findViewById(R.id.courses_detail_feature_desc)).getText().toString());
		((RadioGroup) detail.findViewById(R.id.tab_content)).getChildAt(1).performClick();
		// Tab 1 shows the teacher; its image view carries the picture address as its tag.
		settle();
		assertEquals("http://media.example:8068/files/teacher.png", tabs.getItem(1).getView().findViewById(R.id.teacher_content_item_img).getTag());

		// A connected Wi-Fi network is set on the shadow connectivity manager before the lesson
		// tab is used, since the test expects the lesson to start playing directly.
		ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		((RadioGroup) detail.findViewById(R.id.tab_content)).getChildAt(2).performClick();
		settle();
		ListView lessons = (ListView) tabs.getItem(2).getView().findViewById(R.id.courses_detail_list_listview);
		lessons.performItemClick(null, 1, 0);
		// Robolectric only records the play intent, so the player is built from it by hand to
		// check that its video view got the same path.
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://media.example:8068/files/1092/lesson.mp4", play.getStringExtra("path"));
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
		assertEquals("http://media.example:8068/files/1092/lesson.mp4",
				shadowOf((android.widget.VideoView) player.findViewById(R.id.surface_view)).getVideoPath());
		// Playing the lesson must also leave a history record for file 1092 in the stub.
		idleUntil(() -> StubServer.records.stream().anyMatch(r -> "history".equals(r.get("kind")) && "1092".equals(r.get("file"))));
	}

	@Test
	public void collectNeedsALoginAndTheConnection() throws Exception {
		MainTabActivity main = startApp();
		Activity detail = detail(main);
		// Without a login, the collect button answers with a toast at once, so nothing is waited
		// for.
		detail.findViewById(R.id.ibtn_collect).performClick();
		assertEquals("请登录", latestToast());

		login(main, "parent", "123456");
		detail.findViewById(R.id.ibtn_collect).performClick();
		idleUntil(() -> "收藏成功".equals(latestToast()));
		// The stored collection names course 109, the course the detail helper opens.
		assertTrue(StubServer.records.stream().anyMatch(r -> "collection".equals(r.get("kind")) && "109".equals(r.get("course"))));

		// Once offline, the same button must report the missing connection.
		offline(true);
		detail.findViewById(R.id.ibtn_collect).performClick();
		idleUntil(() -> "请检查您的网络连接".equals(latestToast()));
	}

	@Test
	public void aTurnedDetailKeepsItsTabsAndCollectWaitsForTheCourse() throws Exception {
		MainTabActivity main = startApp();
		login(main, "parent", "123456");
		CoursesSlidingActivity list = courseList(main);
		((ListView) list.findViewById(R.id.content_listview)).performItemClick(null, 1, 0);
		// The detail intent is taken without starting it, so the test can build the activity
		// itself twice from the same intent.
		Intent intent = shadowOf(list).getNextStartedActivity();
		offline(true);
		// Built offline, this first detail fails and shows its load layout; collect is then
		// pressed while no course has loaded.
		final Activity failed = Robolectric.buildActivity(CoursesDetailActivity.class, intent).setup().get();
		idleUntil(() -> failed.findViewById(R.id.load_layout).getVisibility() == View.VISIBLE);
		failed.findViewById(R.id.ibtn_collect).performClick();
		offline(false);

		// A second detail, built back online, loads normally.
		ActivityController<CoursesDetailActivity> controller = Robolectric.buildActivity(CoursesDetailActivity.class, intent).setup();
		final ViewPager pager = (ViewPager) controller.get().findViewById(R.id.vPager);
		idleUntil(() -> pager.getAdapter() != null);
		settle();

		// recreate destroys and rebuilds the activity as a configuration change does, and the new
		// instance must fill its tabs again with the same subtitle.
		controller.recreate();
		final Activity turned = controller.get();
		idleUntil(() -> ((ViewPager) turned.findViewById(R.id.vPager)).getAdapter() != null);
		settle();
		assertEquals("小学英语同步精讲第9讲（含讲义）",
				((TextView) turned.findViewById(R.id.courses_detail_feature_subTitle)).getText().toString());
	}

	@Test
	public void aParentsOrderAppearsInMyOrders() throws Exception {
		MainTabActivity main = startApp();
		login(main, "parent", "123456");
		final Activity detail = detail(main);
		// Buying as a parent shows the success toast and then opens the order list, which must
		// reach two groups.
		detail.findViewById(R.id.courses_detail_buy).performClick();
		idleUntil(() -> "订单提交成功".equals(latestToast()));
		Activity orders = next(detail);
		assertEquals(MyOrderActivity.class, orders.getClass());
		final android.widget.ExpandableListView list = (android.widget.ExpandableListView) orders.findViewById(R.id.order_list);
		idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);

	}

	@Test
	public void aStudentCannotOrder() throws Exception {
		// Registers a student account directly through HttpUtils with the stub, before the app
		// starts.
		HttpUtils.postByHttpURLConnection("http://server.example:8068/app/plugsDB.do?ac=register&username=stu&password=1&password2=1&email=s&paypassword=2&paypassword2=2", null, null);
		MainTabActivity main = startApp();
		login(main, "stu", "1");
		detail(main).findViewById(R.id.courses_detail_buy).performClick();
		// The refusal toast is checked with no wait, and the stub's order records still number
		// two, so no order was placed.
		assertEquals("对不起，您没有购买权限", latestToast());
		assertEquals(2, StubServer.records.stream().filter(r -> "order".equals(r.get("kind"))).count());
	}

	@Test
	public void relatedCoursesShowTheirOriginalPrice() throws Exception {
		Activity detail = detail(startApp());
		detail.findViewById(R.id.courses_detail_related).performClick();
		Activity related = next(detail);
		final ListView list = (ListView) related.findViewById(R.id.relatelistview);
		// The related list holds eleven courses, and the first shows its original price as
		// ￥:80.00.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		assertEquals("￥:80.00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.sliding_content_oprice_text)).getText().toString());
	}

	@Test
	public void searchByTitle() throws Exception {
		// Home is the start tab, so currentTab returns it without showTab.
		Activity home = currentTab(startApp());
		home.findViewById(R.id.home_btn_course).performClick();
		Activity catalogue = next(home);
		catalogue.findViewById(R.id.ibtn_search).performClick();
		Activity search = next(catalogue);
		((EditText) search.findViewById(R.id.et_search_for)).setText("物理");
		// Searching 物理 yields one course, and clicking it starts that course's detail with id 203.
		search.findViewById(R.id.imageButton1).performClick();
		Activity results = next(search);
		final ListView list = (ListView) results.findViewById(R.id.teacher_courses_list_listview);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		assertEquals(203, shadowOf(results).getNextStartedActivity().getIntExtra("id", 0));
	}
}
