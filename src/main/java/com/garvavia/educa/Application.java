/*
 * Holds process-wide session and profile values plus the main screen's TabHost and bottom
 * RadioGroup, reached by casting getApplicationContext() as MainTabActivity does. Fields are plain
 * unsynchronized getters and setters with nothing persisted, so every value returns to its default
 * (isLogin 0, the rest null) when the process restarts.
 */
package com.garvavia.educa;

import android.widget.RadioGroup;
import android.widget.TabHost;

/**
 * 全局状态：登录会话、用户信息以及主界面的 TabHost 与底部 RadioGroup
 */
public class Application extends android.app.Application {

	/** 0 未登录，1 已登录 */
	private int isLogin = 0;

	/**
	 * Same name as the form field that HttpUtils.postByHttpURLConnection posts when its token
	 * argument is non-null.
	 */
	private String sessionId;

	private String auth;

	/** "3" 家长，"2" 教师，其余为学生 */
	private String usertype;

	private String username;

	private String credit;

	private String balance;

	private String imagepath;

	/**
	 * Null until MainTabActivity.onCreate stores its TabHost, so a screen reading it earlier gets
	 * null.
	 */
	private TabHost tabHost;

	/**
	 * Set in the same onCreate step as tabHost and null before it.
	 */
	private RadioGroup radioGroup;

	public int getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public TabHost getTabHost() {
		return tabHost;
	}

	public void setTabHost(TabHost tabHost) {
		this.tabHost = tabHost;
	}

	public RadioGroup getRadioGroup() {
		return radioGroup;
	}

	public void setRadioGroup(RadioGroup radioGroup) {
		this.radioGroup = radioGroup;
	}
}
