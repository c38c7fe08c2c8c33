/*
 * Mutable holder for one goods item: an int id plus name, cash, subtotal, save and image values
 * kept as strings, each read and written through a plain getter and setter with no checks or
 * conversion.
 */
package com.garvavia.educa.data.bean;

public class GoodsBean {

	
	private int goodsid;
	
	private String goodsname;
	
	/**
	 * Held as text rather than a number; the setter stores whatever string it gets, null included.
	 */
	private String goodscash;
	
	private String goodssubtotal;
	
	private String goodssave;
	
	private String goodsimage;
	


	public int getGoodsid() {
		return goodsid;
	}


	public void setGoodsid(int goodsid) {
		this.goodsid = goodsid;
	}


	public String getGoodsname() {
		return goodsname;
	}


	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}


	public String getGoodscash() {
		return goodscash;
	}


	public void setGoodscash(String goodscash) {
		this.goodscash = goodscash;
	}


	public String getGoodssubtotal() {
		return goodssubtotal;
	}


	public void setGoodssubtotal(String goodssubtotal) {
		this.goodssubtotal = goodssubtotal;
	}


	public String getGoodssave() {
		return goodssave;
	}


	public void setGoodssave(String goodssave) {
		this.goodssave = goodssave;
	}


	public String getGoodsimage() {
		return goodsimage;
	}


	public void setGoodsimage(String goodsimage) {
		this.goodsimage = goodsimage;
	}

	
}
