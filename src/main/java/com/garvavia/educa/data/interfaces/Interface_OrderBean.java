/*
 * Callback contract passing a Context, one OrderBean, a list of OrderBean lists and two int tags
 * to an implementer.
 */
package com.garvavia.educa.data.interfaces;

import android.content.Context;

import com.garvavia.educa.data.bean.OrderBean;

import java.util.List;

public interface Interface_OrderBean {
    void Infuse(Context context, OrderBean orderBean, List<List<OrderBean>> list, int tag, int infuseTag);
}
