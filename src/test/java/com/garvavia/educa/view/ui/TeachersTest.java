package com.garvavia.educa.view.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.ServerTest;

import org.junit.Test;

public class TeachersTest extends ServerTest {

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
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 0);
		idleUntil(() -> grid.getAdapter().getCount() == 1);
		assertEquals("张丽", name(grid, 0));
	}

	@Test
	public void aTeachersPageListenAndCourses() throws Exception {
		Activity teachers = teachers();
		((GridView) teachers.findViewById(R.id.teacher_content_gridview)).performItemClick(null, 0, 0);
		final Activity page = next(teachers);
		idleUntil(() -> "王明".equals(((TextView) page.findViewById(R.id.teacher_point_name)).getText().toString()));
		assertEquals("所授课程: 小学数学、初中数学、高中数学", ((TextView) page.findViewById(R.id.teacher_point_lessons)).getText().toString());
		assertEquals("北京市数学特级教师，从教二十年", ((TextView) page.findViewById(R.id.teacher_point_teacherdesc)).getText().toString());

		page.findViewById(R.id.teacher_point_listen).performClick();
		Intent play = shadowOf(page).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://media.example:8068/files/lesson.mp4?v=701", play.getStringExtra("path"));

		page.findViewById(R.id.teacher_point_related).performClick();
		Activity courses = next(page);
		final ListView list = (ListView) courses.findViewById(R.id.teacher_courses_list_listview);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
	}
}
