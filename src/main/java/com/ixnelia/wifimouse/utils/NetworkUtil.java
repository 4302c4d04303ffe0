/*
 * Answers whether a network is connected and whether Wi-Fi is on, and builds a three-part prefix
 * from the Wi-Fi address; a null context or missing service gives false or "".
 */
package com.ixnelia.wifimouse.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 网络状态和本机 Wi-Fi 地址的网段前缀。
 * 地址只取 Android 报告的 Wi-Fi 地址（WifiManager.getConnectionInfo().getIpAddress()），
 * 不去枚举本机的网络接口。
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context ctx) {
		if (ctx == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiEnabled(Context ctx) {
		WifiManager wm = getWifiManager(ctx);
		return wm != null && wm.isWifiEnabled();
	}

	/**
	 * Wi-Fi 地址的前三段加点，例如 192.168.1.25 得到 "192.168.1."。
	 * 没有 Wi-Fi 地址（0.0.0.0）时返回 ""。
	 */
	public static String getWiFiAddrPrefix(Context ctx) {
		WifiManager wm = getWifiManager(ctx);
		if (wm == null)
			return "";
		WifiInfo info = wm.getConnectionInfo();
		if (info == null)
			return "";
		// getIpAddress 是低字节在前的 int
		int ip = info.getIpAddress();
		if (ip == 0)
			return "";
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + ".";
	}

	/**
	 * 同 getWiFiAddrPrefix，用当前进程的 Application 作 Context；取不到时返回 ""（ScanLAN 就不扫描）。
	 */
	public static String getLocAddrPrefix() {
		return getWiFiAddrPrefix(currentApplication());
	}

	private static WifiManager getWifiManager(Context ctx) {
		if (ctx == null)
			return null;
		return (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private static Context currentApplication() {
		try {
			// Reaches the hidden static ActivityThread.currentApplication by reflection, so no
			// Context has to be passed; any reflective failure yields null and thus "".
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
