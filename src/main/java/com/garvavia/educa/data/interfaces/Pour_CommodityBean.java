/*
 * Callback contract passing a Context, one CommodityBean, a list of CommodityBean and two int
 * tags; what the tags mean is left to implementers.
 */
package com.garvavia.educa.data.interfaces;

import android.content.Context;

import com.garvavia.educa.data.bean.CommodityBean;

import java.util.List;

/**
 * 注入商品信息的接口
 * 
 */
public interface Pour_CommodityBean {

    void Pour(Context context, CommodityBean commodityBean, List<CommodityBean> list, int tag, int pourTag);
}
