/*
 * Response holder for requests such as login: statusValue carries the outcome code, message any
 * text for the user, and the other fields the same session and profile values that Application
 * keeps (usertype, username, imagepath, credit, balance, sessionId, auth).
 */
package com.garvavia.educa.data.bean;

/**
 * 登录、注册等请求的应答
 */
public class StatusBean {

	/**
	 * Result code; 0 when never set, since it is an int, so an unset bean cannot be told apart
	 * from one that received 0.
	 */
	private int statusValue;
	private String usertype;
	private String username;
	private String imagepath;
	private String credit;
	private String balance;
	private String message;
	/**
	 * Same names as the form fields HttpUtils posts, so values read from here can be handed
	 * straight back on later requests.
	 */
	private String sessionId;
	private String auth;

	public int getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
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

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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

}
