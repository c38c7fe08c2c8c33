package com.garvavia.educa.data.bean;

/**
 * 购物车商品
 */
public class CommodityBean {

}
