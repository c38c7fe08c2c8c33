/*
 * Tests the person centre: registering and logging in, a refused login, and the menu grid's
 * screens for favourites, history, orders, vouchers and own courses. Most tests log in as the
 * stub's parent account, open a menu entry by its grid position and compare the lists with the
 * stub's records. The register test hands the registration result to the login screen itself,
 * because Robolectric does not deliver activity results on its own.
 */
package com.garvavia.educa.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.ServerTest;

import org.junit.Test;

import stub.StubServer;

public class PersonCentreTest extends ServerTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void registerThenLoginShowsTheNewUser() throws Exception {
		MainTabActivity main = startApp();
		// Tab 3 is the person tab; while logged out it starts the login screen, which next
		// returns.
		showTab(main, 3);
		final Activity login = next(main);
		((android.widget.CheckBox) login.findViewById(R.id.login_btn_rem)).setChecked(true);
		// Remember is ticked first so that the login after registering stores the account in
		// shared preferences.
		login.findViewById(R.id.login_btn_reg).performClick();
		final Activity enroll = next(login);
		type(enroll, R.id.bankAcc, "xiaoming");
		type(enroll, R.id.passW, "pw1");
		type(enroll, R.id.passW_have, "pw1");
		type(enroll, R.id.mailBox, "xm@example.com");
		type(enroll, R.id.passW_pay, "88");
		type(enroll, R.id.passW_have_pay, "88");
		enroll.findViewById(R.id.submit).performClick();
		// Registration counts as done once its screen is finishing.
		idleUntil(() -> enroll.isFinishing());
		assertEquals("注册成功", latestToast());

		// The login screen's pending request is answered by hand with the registration's result
		// intent.
		Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
		shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(enroll).getResultIntent());
		idleUntil(() -> login.isFinishing());
		Activity person = currentTab(main);
		assertEquals(TabPersonActivity.class, person.getClass());
		assertEquals("xiaoming", text(person, R.id.username));
		// A newly registered account is shown as a student.
		assertEquals("学生", text(person, R.id.usertyp));
		assertEquals("xiaoming", login.getSharedPreferences("remeberPassword", 0).getString("username", null));
		assertEquals("pw1", login.getSharedPreferences("remeberPassword", 0).getString("password", null));
	}

	@Test
	public void aWrongPasswordIsRefusedAndBackReturnsHome() throws Exception {
		MainTabActivity main = startApp();
		showTab(main, 3);
		Activity login = next(main);
		type(login, R.id.login_edit_account, "parent");
		type(login, R.id.login_edit_pwd, "654321");
		login.findViewById(R.id.login_btn_login).performClick();
		idleUntil(() -> "登录失败".equals(latestToast()));
		// Back from a refused login finishes the login screen and leaves home both shown and
		// checked in the bar.
		login.findViewById(R.id.ibtn_back).performClick();
		assertTrue(login.isFinishing());
		assertEquals(TabHomeActivity.class, currentTab(main).getClass());
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.main_home)).isChecked());
	}

	/**
	 * Clicks a grid position on the current tab, which after a login is the person tab, and
	 * returns the screen it opens; here 0 is favourites, 2 orders, 3 history, 4 vouchers and 5 own
	 * courses.
	 */
	private static Activity openMenu(MainTabActivity main, int position) throws Exception {
		Activity person = currentTab(main);
		GridView grid = (GridView) person.findViewById(R.id.main_person_menu_grid);
		grid.performItemClick(null, position, 0);
		return next(person);
	}

	@Test
	public void favouritesListAndCancel() throws Exception {
		MainTabActivity main = startApp();
		login(main, "parent", "123456");
		Activity collect = openMenu(main, 0);
		final ListView list = (ListView) collect.findViewById(R.id.collect_listview);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The cancel button comes from a freshly built row view, and its click must drop the row
		// and one of the stub's two collections.
		list.getAdapter().getView(0, null, list).findViewById(R.id.cancle).performClick();
		idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("取消收藏成功", latestToast());
		assertEquals(1, StubServer.records.stream().filter(r -> "collection".equals(r.get("kind"))).count());

		// The remaining favourite opens course 201.
		list.performItemClick(null, 0, 0);
		assertEquals(201, shadowOf(collect).getNextStartedActivity().getIntExtra("id", 0));
	}

	@Test
	public void historyListsTheAccountsViewsAndARowOpensItsCourse() throws Exception {
		MainTabActivity main = startApp();
		login(main, "parent", "123456");
		Activity history = openMenu(main, 3);
		final ListView list = (ListView) history.findViewById(R.id.collect_listview);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);
		assertEquals("小学数学同步精讲第2讲", title.getText().toString());
		list.performItemClick(null, 0, 0);
		assertEquals(102, shadowOf(history).getNextStartedActivity().getIntExtra("id", 0));
	}

	@Test
	public void anUnfinishedOrderIsFinishedAfterPaying() throws Exception {
		MainTabActivity main = startApp();
		login(main, "parent", "123456");
		Activity orders = openMenu(main, 2);
		final ExpandableListView list = (ExpandableListView) orders.findViewById(R.id.order_list);
		idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
		// The paid filter also shows one group before paying, and the unpaid filter is then
		// restored.
		orders.findViewById(R.id.payed).performClick();
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		orders.findViewById(R.id.notpay).performClick();

		// Clicking the first unpaid order opens its detail, with name and amount from the stub.
		list.performItemClick(list.getChildAt(0), 0, 0);
		final Activity detail = next(orders);
		idleUntil(() -> "初中数学提高班".equals(text(detail, R.id.order_name)));
		assertEquals("120.00", text(detail, R.id.order_cash));
		detail.findViewById(R.id.order_pay).performClick();
		idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Activity pay = next(detail);
		// The pay page loads an address that carries the order number and an auth parameter.
		assertTrue(shadowOf((WebView) pay.findViewById(R.id.pay)).getLastLoadedUrl().contains("op=pay&orderNo=201311200001&auth="));

		// Reopened after paying, unpaid drops from one group to none and paid rises from one to
		// two.
		Activity again = openMenu(main, 2);
		final ExpandableListView list2 = (ExpandableListView) again.findViewById(R.id.order_list);
		idleUntil(() -> list2.getExpandableListAdapter() != null);
		assertEquals(0, list2.getExpandableListAdapter().getGroupCount());
		again.findViewById(R.id.payed).performClick();
		assertEquals(2, list2.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void vouchersAndMyCoursesOpenFromTheMenu() throws Exception {
		MainTabActivity main = startApp();
		login(main, "parent", "123456");
		Activity vouchers = openMenu(main, 4);
		assertEquals(VouchersActivity.class, vouchers.getClass());
		// Both counts are read right after opening, with no wait.
		assertEquals(4, ((GridView) vouchers.findViewById(R.id.vouchers_gridview)).getAdapter().getCount());
		Activity courses = openMenu(main, 5);
		assertEquals(PersonCoursesActivity.class, courses.getClass());
		assertEquals(5, ((ListView) courses.findViewById(R.id.open_courses_listview)).getAdapter().getCount());
	}
}
