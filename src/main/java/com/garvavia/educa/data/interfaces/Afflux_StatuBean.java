/*
 * Callback contract that hands an implementer a Context, one StatusBean and two int tags.
 */
package com.garvavia.educa.data.interfaces;

import android.content.Context;

import com.garvavia.educa.data.bean.StatusBean;

/**
 * 注入用户信息的接口
 * 
 */
public interface Afflux_StatuBean {

    void Afflux(Context context, StatusBean statuBean, int tag, int affluxTag);
}
