/*
 * Sends a blocking form-encoded POST with optional sessionId and auth fields and returns the whole
 * response body decoded as UTF-8. Every failure becomes a string result instead of an exception,
 * so callers tell failure apart only by comparing the returned text.
 */
package com.garvavia.educa.data.https;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络请求
 */
public class HttpUtils {

	/**
	 * Milliseconds, applied separately to connecting and to reading, so a stalled server yields
	 * the timeout text after about 15 seconds in either phase.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 以 POST 方式请求 url，token_key（sessionId）与 timestamp（auth）不为空时作为表单字段 sessionId、auth 提交
	 * 
	 * @return 应答内容；请求失败时为 ""；超时为 "网络请求超时"
	 */
	public static String postByHttpURLConnection(String url, String token_key, String timestamp) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// Each value is URL-encoded; with both present the body is sessionId=...&auth=..., and
			// with neither the body is empty but still sent.
			if (token_key != null) {
				form.append("sessionId=").append(URLEncoder.encode(token_key, "UTF-8"));
			}
			if (timestamp != null) {
				form.append(form.length() > 0 ? "&" : "").append("auth=").append(URLEncoder.encode(timestamp, "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, a redirect or a 500 alike, gives the same empty result as
			// an exception.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				body.write(buf, 0, len);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			return "网络请求超时";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			// Runs on every path, including the early returns, to release the connection.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
