/*
 * Stand-in for Vitamio's io.vov.vitamio.utils.Log, which no registry here serves: only the members
 * this app calls, handing on to android.util.Log. Written from its callers, not from Vitamio.
 */
package io.vov.vitamio.utils;

public class Log {

	private static final String TAG = "Vitamio";

	public static void d(String msg, Object... args) {
		android.util.Log.d(TAG, format(msg, args));
	}

	public static void e(String msg, Object... args) {
		android.util.Log.e(TAG, format(msg, args));
	}

	private static String format(String msg, Object... args) {
		if (args.length == 0) {
			return String.valueOf(msg);
		}
		StringBuilder sb = new StringBuilder(String.valueOf(msg));
		for (Object arg : args) {
			sb.append(' ').append(arg);
		}
		return sb.toString();
	}
}
