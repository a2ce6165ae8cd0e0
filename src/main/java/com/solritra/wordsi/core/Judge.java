/*
 * Reads the active network from ConnectivityManager and sorts it into none, Wi-Fi or other;
 * netStatus applies the static check to the Context kept since construction.
 */
package com.solritra.wordsi.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class Judge {
	private Context context;

	public Judge(Context context) {
		this.context = context;
	}

	/**
	 * 是否有可用网络
	 */
	public boolean netStatus() {
		return getNetWorkInfo(context) != 0;
	}

	/**
	 * 当前网络：0 没有可用网络，1 wifi，2 其他网络
	 */
	public static int getNetWorkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A missing network and one that exists but is not connected both count as 0.
		if (info == null || !info.isConnected())
			return 0;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return 1;
		return 2;
	}
}
