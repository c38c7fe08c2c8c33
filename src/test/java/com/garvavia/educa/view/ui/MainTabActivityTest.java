/*
 * Checks the main tab bar and the home and subscription tabs against the stub server. The areas
 * covered are the banner gallery's automatic turn and its click, the update offer at start, which
 * tab each radio button shows, the login redirect from the person button, and the subscription
 * columns with their pager pages. Time is moved on by idling the main looper. StubServer.records
 * is edited before start where a test needs a newer version.
 */
package com.garvavia.educa.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvavia.educa.R;
import com.garvavia.educa.ServerTest;
import com.garvavia.educa.view.adapter.OpenMainAdapter;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

public class MainTabActivityTest extends ServerTest {

	@Test
	public void startShowsHomeWithTheServersBannerWhichTurnsAndOpensItsNews() throws Exception {
		final TabHomeActivity home = (TabHomeActivity) currentTab(startApp());
		// Three indicator children mean the three banners from the server are in place.
		idleUntil(() -> ((LinearLayout) home.findViewById(R.id.ll_focus_indicator_container)).getChildCount() == 3);
		Gallery gallery = (Gallery) home.findViewById(R.id.banner_gallery);
		int shown = gallery.getSelectedItemPosition();
		// Four seconds of main-looper time must advance the gallery by exactly one item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(shown + 1, gallery.getSelectedItemPosition());

		// Position 4 lies beyond the three banners yet opens the second news item, so the
		// gallery's positions wrap around the banners.
		gallery.performItemClick(null, 4, 0);
		final Activity news = next(home);
		idleUntil(() -> "教育资讯2".equals(((TextView) news.findViewById(R.id.tv_show_title_detial)).getText().toString()));
	}

	@Test
	public void startOffersTheUpdateWhenTheServersVersionIsNewer() throws Exception {
		StubServer.records.stream().filter(r -> "version".equals(r.get("kind"))).findFirst().get().put("version", "1.1.0");
		startApp();
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dectv) != null);
		assertEquals("修复了已知问题，提升了播放体验", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dectv)).getText().toString());
	}

	@Test
	public void eachRadioButtonShowsItsTab() throws Exception {
		MainTabActivity main = startApp();
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.radiogroup);
		// The array index matches the radio button index; index 3 is the person button, left out
		// of the loop because it opens login while logged out.
		Class<?>[] tabs = { TabNewsActivity.class, TabSubActivity.class, TabHomeActivity.class, null, TabMoreActivity.class };
		// The loop ends on index 2, leaving the bar back on home.
		for (int i : new int[] { 0, 1, 4, 2 }) {
			bar.getChildAt(i).performClick();
			assertEquals(tabs[i], currentTab(main).getClass());
		}
	}

	@Test
	public void personWhileLoggedOutOpensLogin() throws Exception {
		MainTabActivity main = startApp();
		main.findViewById(R.id.main_person).performClick();
		Intent intent = shadowOf((android.app.Activity) main).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(TabHomeActivity.class, currentTab(main).getClass());
	}

	@Test
	public void subShowsTheServersColumnsWithTheirCourses() throws Exception {
		MainTabActivity main = startApp();
		((RadioGroup) main.findViewById(R.id.radiogroup)).getChildAt(1).performClick();
		final TabSubActivity sub = (TabSubActivity) currentTab(main);
		final RadioGroup columns = (RadioGroup) sub.findViewById(R.id.tab_content);
		idleUntil(() -> columns.getChildCount() == 3);
		assertEquals("语文", ((RadioButton) columns.getChildAt(0)).getText().toString());
		final ViewPager pager = (ViewPager) sub.findViewById(R.id.vPager);
		assertEquals("小学语文同步精讲第1讲", courseOnPage(pager, 0));
		// Moving the pager to page 1 must also check the second column's button, keeping pager and
		// radio group in step.
		pager.setCurrentItem(1);
		assertEquals("小学数学同步精讲第2讲", courseOnPage(pager, 1));
		assertTrue(((RadioButton) columns.getChildAt(1)).isChecked());
	}

	/**
	 * Reads the page's grid through the pager adapter, waits for its one course, checks that the
	 * cell's image tag holds the course picture address, and returns the course title.
	 */
	private static String courseOnPage(ViewPager pager, int page) throws Exception {
		final GridView grid = (GridView) ((OpenMainAdapter) pager.getAdapter()).getItemAtPosition(page)
				.findViewById(R.id.sub_content_gridview);
		idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("http://192.168.1.176:8989/files/course.png", cell.findViewById(R.id.sub_content_item_img).getTag());
		return ((TextView) cell.findViewById(R.id.sub_content_item_title)).getText().toString();
	}
}
