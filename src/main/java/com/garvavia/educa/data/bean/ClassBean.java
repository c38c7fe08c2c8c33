/*
 * Serializable holder shared by list and detail screens: one instance can carry an item's display
 * text and image path, price strings, teacher details, paging counters and the ClassVideoBean list
 * of its lessons. Because ClassVideoBean is Serializable too, a whole instance, lesson list
 * included, can pass through Java serialization, for example as an Intent extra. Most values are
 * Strings kept exactly as set, so prices, dates and lesson counts are never parsed or checked
 * here.
 */
package com.garvavia.educa.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程、分类、资讯等列表与详情共用的实体
 */
public class ClassBean implements java.io.Serializable {

	/**
	 * Stays 0 until setId runs, since int fields default to zero.
	 */
	private int id;
	private String title;
	private String subtitle;
	private String desc;
	private String imgPath;
	/**
	 * False until setChild is called.
	 */
	private boolean child;
	private String statue;
	private String url;
	private String version;
	private String author;
	private String pubtime;
	private String oprice;
	private String price;
	private String lesson;
	/**
	 * Paging counters that all default to 0; nothing here checks that currpage stays within
	 * totalPageNum.
	 */
	private int currpage;
	private int totalNum;
	private int totalPageNum;
	/**
	 * Starts as an empty ArrayList so getList() is non-null on a fresh instance; setList can still
	 * replace it with any list, null included.
	 */
	private List<ClassVideoBean> list = new ArrayList<ClassVideoBean>();
	private String newsContent;
	private String day;
	private String teacherStyle;
	private String teacherDesc;
	private String authordesc;
	private String teacherPic;
	/**
	 * Unlike the other String fields this starts as an empty string rather than null, so equals
	 * can be called on it before any setter runs.
	 */
	private String connTimeoutStatus = "";
	private String nodeName;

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

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public boolean isChild() {
		return child;
	}

	public void setChild(boolean child) {
		this.child = child;
	}

	public void setStatue(String statue) {
		this.statue = statue;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getOprice() {
		return oprice;
	}

	public void setOprice(String oprice) {
		this.oprice = oprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLesson() {
		return lesson;
	}

	public void setLesson(String lesson) {
		this.lesson = lesson;
	}

	public int getCurrpage() {
		return currpage;
	}

	public void setCurrpage(int currpage) {
		this.currpage = currpage;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}

	public void setTotalPageNum(int totalPageNum) {
		this.totalPageNum = totalPageNum;
	}

	/**
	 * Returns the stored list itself, so adding to the result changes this bean's lessons.
	 */
	public List<ClassVideoBean> getList() {
		return list;
	}

	/**
	 * Keeps the caller's reference without copying, so later changes to that list show up here.
	 */
	public void setList(List<ClassVideoBean> list) {
		this.list = list;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getTeacherStyle() {
		return teacherStyle;
	}

	public void setTeacherStyle(String teacherStyle) {
		this.teacherStyle = teacherStyle;
	}

	public String getTeacherDesc() {
		return teacherDesc;
	}

	public void setTeacherDesc(String teacherDesc) {
		this.teacherDesc = teacherDesc;
	}

	public void setAuthordesc(String authordesc) {
		this.authordesc = authordesc;
	}

	public String getTeacherPic() {
		return teacherPic;
	}

	public void setTeacherPic(String teacherPic) {
		this.teacherPic = teacherPic;
	}

	public String getConnTimeoutStatus() {
		return connTimeoutStatus;
	}

	public void setConnTimeoutStatus(String connTimeoutStatus) {
		this.connTimeoutStatus = connTimeoutStatus;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

}
