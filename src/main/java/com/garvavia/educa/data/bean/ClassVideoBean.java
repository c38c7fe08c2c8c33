/*
 * Serializable record of one lesson video (id, title, duration text, url, thumbnail path),
 * Serializable so it can travel inside ClassBean's list.
 */
package com.garvavia.educa.data.bean;

/**
 * 课程中的一个视频
 */
public class ClassVideoBean implements java.io.Serializable {

	private int id;
	private String title;
	/**
	 * Duration kept as display text; CoursesDetaiListFraAdapter prints it after the title.
	 */
	private String longtime;
	private String url;
	private String imgPath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLongtime() {
		return longtime;
	}

	public void setLongtime(String longtime) {
		this.longtime = longtime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

}
