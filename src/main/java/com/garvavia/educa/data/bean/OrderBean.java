/*
 * Plain holder of one order's display values; the amount and the time are Strings kept as given,
 * so no number or date parsing happens here. Unlike ClassBean it is not Serializable, so it cannot
 * be put into an Intent as a Serializable extra.
 */
package com.garvavia.educa.data.bean;

/**
 * 订单
 */
public class OrderBean {

	private String orderNo;
	private String ordertime;
	private String ordermoney;
	private String orderName;
	private String imagepath;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getOrdermoney() {
		return ordermoney;
	}

	public void setOrdermoney(String ordermoney) {
		this.ordermoney = ordermoney;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

}
