/*
 * Covers the More tab, the news tab and the subscription centre against the stub server. The areas
 * covered are feedback, the about page, the version check with its update paths, the download
 * manager, news search and moving subjects between grid and list. Update tests set the external
 * storage state and the server's version record before the app starts. They then follow dialogs
 * through ShadowDialog and ShadowAlertDialog, whose latest dialog is what each check reads.
 */
package com.garvavia.educa.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebView;

import com.garvavia.educa.R;
import com.garvavia.educa.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.StubServer;

public class MoreNewsSubTest extends ServerTest {

	@Test
	public void feedbackReachesTheServerOnlyWhenLoggedIn() throws Exception {
		MainTabActivity main = startApp();
		Activity more = showTab(main, 4);
		more.findViewById(R.id.more_layout_opinion).performClick();
		Activity feedback = next(more);
		((EditText) feedback.findViewById(R.id.et_suggest_content)).setText("课程很好");
		// While logged out, submit is refused at once with a toast, so nothing is waited for.
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertEquals("请先登录", latestToast());

		// The feedback screen stays open while login happens on the main activity, and the same
		// submit then reaches the stub with the typed message.
		login(main, "parent", "123456");
		feedback.findViewById(R.id.feedback_submit).performClick();
		idleUntil(() -> "提交成功".equals(latestToast()));
		assertEquals("课程很好", StubServer.records.stream().filter(r -> "feedback".equals(r.get("kind"))).findFirst().get().get("message"));
	}

	@Test
	public void aboutShowsTheServersText() throws Exception {
		Activity more = showTab(startApp(), 4);
		more.findViewById(R.id.more_layout_about).performClick();
		final WebView web = (WebView) next(more).findViewById(R.id.about_webview);
		idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// The about web view gets its text through loadDataWithBaseURL, whose data must contain
		// the server's description.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("学习平台为中小学生"));
	}

	@Test
	public void versionCheckSaysCurrent() throws Exception {
		Activity more = showTab(startApp(), 4);
		more.findViewById(R.id.more_layout_verson).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// With the stub's version record left as it is, the check ends in the up-to-date message.
		assertEquals("当前版本已是最新版本!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aReplyWithNoVersionShowsNoDialog() throws Exception {
		// Removing every version record leaves the reply without a version, and after settling no
		// alert dialog may exist.
		StubServer.records.removeIf(r -> "version".equals(r.get("kind")));
		Activity more = showTab(startApp(), 4);
		more.findViewById(R.id.more_layout_verson).performClick();
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void anUpdateThatIsNotThisAppSignedAlikeIsRefused() throws Exception {
		// Even with storage mounted, the More tab's accepted update must end in the failure
		// message.
		MainTabActivity main = startWithANewerVersion(Environment.MEDIA_MOUNTED);
		// The home tab asks at start too: its dialog is closed first, so that only the More tab's is answered.
		ShadowDialog.getLatestDialog().findViewById(R.id.calen).performClick();
		acceptTheMoreTabsUpdateAndSeeItFail(main);
	}

	@Test
	public void anUpdateWithoutStorageEndsWithAMessageOnBothTabs() throws Exception {
		MainTabActivity main = startWithANewerVersion(Environment.MEDIA_UNMOUNTED);
		// Accepting the home tab's offer without storage already shows the failure message, and
		// the More tab's offer must end the same way.
		ShadowDialog.getLatestDialog().findViewById(R.id.grade).performClick();
		idleUntil(() -> failureShown());
		acceptTheMoreTabsUpdateAndSeeItFail(main);
	}

	/** Starts the app with version 1.2 on the server; the home tab's update dialog is then showing. */
	private static MainTabActivity startWithANewerVersion(String storageState) throws Exception {
		// The storage state is set before startApp so that the home tab's check at start already
		// sees it.
		ShadowEnvironment.setExternalStorageState(storageState);
		StubServer.records.stream().filter(r -> "version".equals(r.get("kind"))).findFirst().get().put("version", "1.2");
		MainTabActivity main = startApp();
		idleUntil(() -> updateDialogShown());
		return main;
	}

	private static void acceptTheMoreTabsUpdateAndSeeItFail(MainTabActivity main) throws Exception {
		// Tab 4 is More; its version row asks again, and the test accepts with the grade button.
		Activity more = showTab(main, 4);
		more.findViewById(R.id.more_layout_verson).performClick();
		idleUntil(() -> updateDialogShown());
		ShadowDialog.getLatestDialog().findViewById(R.id.grade).performClick();
		idleUntil(() -> failureShown());
	}

	/**
	 * String.valueOf turns a null message into text that never matches, so an alert without a
	 * message counts as not shown.
	 */
	private static boolean failureShown() {
		return ShadowAlertDialog.getLatestAlertDialog() != null
				&& "更新版本版本失败!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void downloadManagerRowOpensItsScreen() throws Exception {
		Activity more = showTab(startApp(), 4);
		more.findViewById(R.id.more_layout_down_manager).performClick();
		assertEquals(DownManagerActivity.class, next(more).getClass());
	}

	@Test
	public void newsSearchFiltersTheServersListAndARowOpensItsContent() throws Exception {
		Activity news = showTab(startApp(), 0);
		final ListView list = (ListView) news.findViewById(R.id.news_list);
		// Three news rows from the server must show before any search.
		idleUntil(() -> shown(list) == 3);
		((EditText) news.findViewById(R.id.et_search_for)).setText("没有这条");
		news.findViewById(R.id.ib_search_btn).performClick();
		// A search with no match toasts right away.
		assertEquals("没有搜索到相匹配内容", latestToast());
		((EditText) news.findViewById(R.id.et_search_for)).setText("维护");
		news.findViewById(R.id.ib_search_btn).performClick();
		assertEquals(1, shown(list));
		((EditText) news.findViewById(R.id.et_search_for)).setText("没有这条");
		// A later search with no match keeps the one matching row instead of emptying the list.
		news.findViewById(R.id.ib_search_btn).performClick();
		assertEquals(1, shown(list));

		// Clicking the kept row opens the maintenance notice with its title and body.
		list.performItemClick(null, 1, 0);
		Activity content = next(news);
		assertEquals("系统维护公告", ((TextView) content.findViewById(R.id.tv_show_title_detial)).getText().toString());
		assertEquals("本周六凌晨进行系统维护。", ((TextView) content.findViewById(R.id.news_content)).getText().toString());
	}

	@Test
	public void subMoreOpensTheSubscriptionCentre() throws Exception {
		Activity sub = showTab(startApp(), 1);
		sub.findViewById(R.id.more_img).performClick();
		Activity centre = next(sub);
		assertEquals(3, ((android.widget.GridView) centre.findViewById(R.id.sub_center_gridview)).getAdapter().getCount());
		assertEquals(9, ((ListView) centre.findViewById(R.id.sub_more_list)).getAdapter().getCount());
		// A subject moved to the grid stays there alone when the lecture tab and the more tab are checked again.
		ListView more = (ListView) centre.findViewById(R.id.sub_more_list);
		// Moving one subject takes it out of the nine-row list and into the grid: 3 and 9 become 4
		// and 8, still twelve in all.
		more.performItemClick(null, 0, 0);
		((RadioButton) centre.findViewById(R.id.sub_center_lecture_radio)).setChecked(true);
		((RadioButton) centre.findViewById(R.id.sub_center_more_radio)).setChecked(true);
		assertEquals(4, ((android.widget.GridView) centre.findViewById(R.id.sub_center_gridview)).getAdapter().getCount());
		assertEquals(8, more.getAdapter().getCount());
	}

	/**
	 * Counts only a dialog that is showing and holds the grade button used to accept an update.
	 */
	private static boolean updateDialogShown() {
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.grade) != null;
	}

	/**
	 * Counts rows in the unwrapped adapter and gives -1 before any adapter is set, a value no
	 * expected count matches.
	 */
	private static int shown(ListView list) {
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
