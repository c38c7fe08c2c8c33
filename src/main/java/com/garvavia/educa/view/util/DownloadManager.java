/*
 * Downloads a URL over HttpURLConnection into a fixed file on external storage. It copies 4 KB
 * chunks and reports the running byte count to a ProgressDialog, and it blocks, so it belongs on a
 * worker thread.
 */
package com.garvavia.educa.view.util;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包
 */
public class DownloadManager {

	/**
	 * 把 url 下载到 SD 卡，并在进度条上显示进度（在工作线程中调用）
	 */
	public static File downloadApk(String url, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		// getContentLength returns -1 when the server sends no length, and that value then becomes
		// the dialog's maximum.
		pd.setMax(conn.getContentLength());
		// Every download writes to the same file name in the storage root, replacing the previous
		// one.
		File file = new File(Environment.getExternalStorageDirectory(), "educa_update.apk");
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[4096];
		int len;
		int total = 0;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
			total += len;
			pd.setProgress(total);
		}
		out.close();
		in.close();
		conn.disconnect();
		return file;
	}
}
