/*
 * Reports whether the active network is a connected Wi-Fi link, giving false when there is no
 * active network or it is mobile data or any other type.
 */
package com.garvavia.educa.data.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkHelper {

	/**
	 * 当前连接的网络是否为 Wi-Fi
	 */
	public static boolean isWifiDataEnable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
