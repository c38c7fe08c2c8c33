/*
 * Shows network images in ImageViews. DisplayImage tags the view with the URL, serves a cached
 * bitmap at once, and otherwise hands the fetch to a shared three-thread pool. The worker decodes
 * the stream and stores the result in a static map of soft references shared by all instances. It
 * then posts to the main thread, where a tag check drops results for views that now show another
 * URL.
 */
package com.garvavia.educa.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片，带内存缓存
 */
public class ImageLoader {

	/**
	 * Soft references let bitmaps be reclaimed under memory pressure; fromCache then returns null
	 * and the image is downloaded again. Every access locks the map itself.
	 */
	private static final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	/**
	 * 在 imageView 中显示 url 的图片；url 为空时不改变 imageView
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		if (url == null || url.length() == 0) {
			return;
		}
		// The tag is set before the cache lookup, so a slower fetch for an earlier URL cannot
		// overwrite this view later.
		imageView.setTag(url);
		Bitmap cached = fromCache(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				synchronized (cache) {
					cache.put(url, new SoftReference<Bitmap>(bitmap));
				}
				handler.post(new Runnable() {
					public void run() {
						// 行被复用后不再显示旧图
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap fromCache(String url) {
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(url);
			return ref == null ? null : ref.get();
		}
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure yields null, and DisplayImage then leaves the view unchanged and caches
			// nothing; the same happens when decodeStream returns null.
			return null;
		}
	}
}
