/*
 * Callback contract passing a Context, one ClassBean, a list of ClassBean and two int tags to an
 * implementer.
 */
package com.garvavia.educa.data.interfaces;

import android.content.Context;

import com.garvavia.educa.data.bean.ClassBean;

import java.util.List;

public interface Inject_ClassBean {
    void Infuse(Context context, ClassBean classBean, List<ClassBean> list, int tag, int infuseTag);
}
