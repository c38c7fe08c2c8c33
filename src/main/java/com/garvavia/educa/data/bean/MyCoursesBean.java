/*
 * Plain holder of four display strings for one of the user's courses (title, teacher, duration
 * text, progress text), with no validation and every field null until set.
 */
package com.garvavia.educa.data.bean;

/**
 * 我的课程
 */
public class MyCoursesBean {

	private String title;
	private String teacher;
	private String lasting;
	private String schedule;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getLasting() {
		return lasting;
	}

	public void setLasting(String lasting) {
		this.lasting = lasting;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

}
