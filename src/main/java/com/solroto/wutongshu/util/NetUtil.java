/*
 * Reports whether the device has an active network that is connected; having no active network
 * counts as offline.
 */
package com.solroto.wutongshu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean checkInterentState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
