/*
 * Callback that a home tile invokes when tapped.
 */
package com.garvavia.educa.view.widget.interfaces;

/**
 * 按钮的点击事件 
 */
public interface HomeClickListener {
	void onclick();
}
