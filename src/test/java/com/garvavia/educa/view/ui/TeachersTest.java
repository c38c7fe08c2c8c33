/*
 * Tests the teacher screens reached from the home tab's teacher button. These are the grid of a
 * group's teachers, the side menu that switches groups and opens by button or drag, and a
 * teacher's own page with its sample lesson and courses. Touch input is sent as raw motion events,
 * and the main looper is idled after each one so the sliding menu reacts before the next.
 */
package com.garvavia.educa.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.ServerTest;
import com.garvavia.educa.view.slidingmenu.SlidingMenu;

import org.junit.Test;

public class TeachersTest extends ServerTest {

	/**
	 * Waits for the first group's two teachers, so every test starts from a filled grid.
	 */
	private static Activity teachers() throws Exception {
		Activity home = showTab(startApp(), 2);
		home.findViewById(R.id.home_btn_teacher).performClick();
		final Activity teachers = next(home);
		final GridView grid = (GridView) teachers.findViewById(R.id.teacher_content_gridview);
		idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		return teachers;
	}

	private static String name(GridView grid, int i) {
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.teacher_content_item_name)).getText().toString();
	}

	@Test
	public void aGroupsTeachersAndAnotherGroupFromTheMenu() throws Exception {
		Activity teachers = teachers();
		final GridView grid = (GridView) teachers.findViewById(R.id.teacher_content_gridview);
		assertEquals("王明", name(grid, 0));
		ListView menu = (ListView) teachers.findViewById(R.id.behind_list_show);
		assertEquals(2, menu.getAdapter().getCount());
		// The second group is chosen while offline and then again once back online, which must
		// show its one teacher.
		offline(true);
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 0);
		// Until the group's teachers arrive, the grid holds none to tap.
		settle();
		assertEquals(0, grid.getChildCount());
		offline(false);
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 0);
		idleUntil(() -> grid.getAdapter().getCount() == 1);
		assertEquals("张丽", name(grid, 0));
	}

	@Test
	public void theMenuOpensFromItsButtonAndByDragging() throws Exception {
		TeacherMainActivity teachers = (TeacherMainActivity) teachers();
		SlidingMenu menu = teachers.getSlidingMenu();
		View opener = teachers.findViewById(R.id.Linear_above_toHome);
		int[] at = new int[2];
		opener.getLocationInWindow(at);
		// The tap lands on the centre of the opener view, found from its window location, and must
		// open the menu without finishing the activity.
		int x = at[0] + opener.getWidth() / 2, y = at[1] + opener.getHeight() / 2;
		touch(teachers, MotionEvent.ACTION_DOWN, x, y);
		touch(teachers, MotionEvent.ACTION_UP, x, y);
		assertTrue(menu.isMenuShowing());
		assertFalse(teachers.isFinishing());
		// A drag from x 300 to 100 closes the menu, and one from 100 to 300 opens it again.
		drag(teachers, 300, 100);
		assertFalse(menu.isMenuShowing());
		drag(teachers, 100, 300);
		assertTrue(menu.isMenuShowing());
	}

	private static void touch(Activity a, int action, int x, int y) {
		// Down time, event time and meta state are all 0, so only the action and the position
		// vary.
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends down, a move to the midpoint, a move to the end and up, all at y 300, so a drag from
	 * 300 to 100 passes through 200.
	 */
	private static void drag(Activity a, int fromX, int toX) {
		touch(a, MotionEvent.ACTION_DOWN, fromX, 300);
		touch(a, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300);
		touch(a, MotionEvent.ACTION_MOVE, toX, 300);
		touch(a, MotionEvent.ACTION_UP, toX, 300);
	}

	@Test
	public void aTeachersPageListenAndCourses() throws Exception {
		Activity teachers = teachers();
		((GridView) teachers.findViewById(R.id.teacher_content_gridview)).performItemClick(null, 0, 0);
		final Activity page = next(teachers);
		idleUntil(() -> "王明".equals(((TextView) page.findViewById(R.id.teacher_point_name)).getText().toString()));
		// The page's lesson list and description come from the stub's record for this teacher.
		assertEquals("所授课程: 小学数学、初中数学、高中数学", ((TextView) page.findViewById(R.id.teacher_point_lessons)).getText().toString());
		assertEquals("北京市数学特级教师，从教二十年", ((TextView) page.findViewById(R.id.teacher_point_teacherdesc)).getText().toString());

		// Listen starts the video player with the teacher's sample lesson path.
		page.findViewById(R.id.teacher_point_listen).performClick();
		Intent play = shadowOf(page).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://media.example:8068/files/701/lesson.mp4", play.getStringExtra("path"));

		page.findViewById(R.id.teacher_point_related).performClick();
		Activity courses = next(page);
		final ListView list = (ListView) courses.findViewById(R.id.teacher_courses_list_listview);
		// The related courses list must reach six entries.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
	}
}
