/*
 * Wraps a Toast around a custom view holding an icon and a message, built only through the
 * makeText_2 factory. setIcon and setText change the views that the toast holds, and show and
 * cancel forward to the Toast.
 */
package com.garvavia.educa.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.R;

/**
 * 带图标的提示
 */
public class LoadingToast {

	private final Toast toast;
	private final ImageView icon;
	private final TextView text;

	private LoadingToast(Context context, String message, int duration) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_tips, null);
		icon = (ImageView) view.findViewById(R.id.tips_icon);
		text = (TextView) view.findViewById(R.id.tips_msg);
		text.setText(message);
		toast = new Toast(context);
		toast.setView(view);
		// duration is passed straight to Toast, so it should be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		toast.setDuration(duration);
	}

	public static LoadingToast makeText_2(Context context, String message, int duration) {
		return new LoadingToast(context, message, duration);
	}

	public void setIcon(int resId) {
		icon.setImageResource(resId);
	}

	public void setText(String message) {
		text.setText(message);
	}

	public void show() {
		toast.show();
	}

	public void cancel() {
		toast.cancel();
	}
}
