/*
 * Reports whether the app has a connected active network, using the system connectivity service
 * through the app singleton; a missing app, service or active network all count as offline.
 */
package com.ixnelia.hdhk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnelia.hdhk.MyApp;

/**
 * 网络状态
 */
public class NetworkUtil {
	public static boolean isNetworkAvailable() {
		MyApp app = MyApp.getInstance();
		if (app == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
