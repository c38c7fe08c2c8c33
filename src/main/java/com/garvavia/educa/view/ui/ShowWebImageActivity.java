/*
 * Shows one network image, named by the "image" intent extra, in a GestureImageView. onCreate
 * downloads and decodes it on the main thread through loadImageFromUrl. GetDataAsyncTasksk does
 * the same download off the main thread and hands the bitmap to the handler, which shows it and
 * cancels the progress dialog.
 */
package com.garvavia.educa.view.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.polites.android.GestureImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 显示网络上的图片
 */
public class ShowWebImageActivity extends Activity {

	// 图片路径标题
	private TextView imageTextView = null;
	/**
	 * URL of the image, read from the "image" extra in onCreate.
	 */
	private String imagePath = null;
	private GestureImageView imageView = null;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);
		imagePath = this.getIntent().getStringExtra("image");
		System.out.println("imagePath\t::::" + imagePath);
		imageTextView = (TextView) this.findViewById(R.id.show_webimage_imagepath_textview);
		imageTextView.setVisibility(View.VISIBLE);
		imageView = (GestureImageView) this.findViewById(R.id.show_webimage_imageview);
		try {
			// Only IOException is caught here; the result is cast to BitmapDrawable. Content that
			// is no picture gives null, and the screen stays empty.
			Drawable drawable = loadImageFromUrl(imagePath);
			if (drawable != null) {
				imageView.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back and still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 子线程获取数据
	 */
	public class GetDataAsyncTasksk extends
			AsyncTask<Object, Object, Bitmap> {
		@Override
		protected Bitmap doInBackground(Object... arg0) {
			// A null bitmap is still sent when the load throws IOException or yields no drawable,
			// so the handler runs after each such attempt.
			Bitmap bitmap = null;
			try {
				Drawable drawable = loadImageFromUrl(imagePath);
				if (drawable != null) {
					bitmap = ((BitmapDrawable) drawable).getBitmap();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message messag = new Message();
			messag.obj = bitmap;
			// 交给主线程显示图片
			handler.sendMessage(messag);
			return null;
		}
	}

	/**
	 * Created with the activity, so it runs on the main thread. dispatchMessage runs the default
	 * dispatch first, then shows msg.obj as a bitmap.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			Bitmap bitmap = (Bitmap) msg.obj;
			imageView.setImageBitmap(bitmap);
			dialog.cancel();
		}
	};

	/**
	 * Opens the URL, reads its content as an InputStream and decodes it with
	 * Drawable.createFromStream. The result is null when the stream is not a decodable image, and
	 * network errors surface as IOException.
	 */
	public static Drawable loadImageFromUrl(String urlPath) throws IOException {
		URL url = new URL(urlPath);
		Drawable drawable = Drawable
				.createFromStream(
						((InputStream) url.getContent()), "src");
		return drawable;
	}

}
