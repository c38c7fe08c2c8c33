/*
 * Builds a non-cancelable dialog with the transparent style, whose layout shows the given message.
 */
package com.garvavia.educa.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.garvavia.educa.R;

/**
 * 显示提示文字的加载对话框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context, R.style.Transparent);
		setContentView(R.layout.view_tips_loading);
		((TextView) findViewById(R.id.tips_loading_msg)).setText(message);
		// Back presses do not dismiss it, so the caller must dismiss it.
		setCancelable(false);
	}
}
