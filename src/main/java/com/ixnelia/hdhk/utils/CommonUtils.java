/*
 * Stateless static helpers: log wrappers, input format checks by regular expression, device and
 * version lookups that go through a Context, and recursive file walks. getDeviceId relies on
 * isDeviceIDValid to decide when to fall back, and getFileSize pairs with FormetFileSize to turn a
 * folder into a readable size.
 */
package com.ixnelia.hdhk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 通用工具类
 */
public class CommonUtils {

	public static void LogI(String tag, String msg) {
		// Concatenating with an empty string turns a null msg into the text "null" instead of
		// handing null to Log.
		Log.i(tag, "" + msg);
	}

	public static void LogE(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	/**
	 * 当前版本名
	 */
	public static String getVision(Context ctx) throws PackageManager.NameNotFoundException {
		return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
	}

	/**
	 * 手机号：11位，13/14/15/17/18开头
	 */
	public static boolean isPhoneNumber(String phone) {
		// Example: 13812345678 passes; 12812345678 fails on the prefix and a 10-digit number fails
		// on length.
		return phone != null && phone.matches("^(13|14|15|17|18)[0-9]{9}$");
	}

	/**
	 * 身份证号：15位数字，或17位数字加一位数字或X
	 */
	public static boolean isCardNum(String card) {
		return card != null && card.matches("^([0-9]{15}|[0-9]{17}[0-9Xx])$");
	}

	/**
	 * 设备号，取不到IMEI时用ANDROID_ID
	 */
	public static String getDeviceId(Context ctx) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception here, such as a missing phone permission or a null service, leaves id
			// null and triggers the ANDROID_ID lookup.
			id = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isDeviceIDValid(id))
			id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id;
	}

	public static boolean isDeviceIDValid(String id) {
		// Null, empty and all-zero strings count as invalid; the emptiness test runs first because
		// the pattern alone would also match an empty string.
		return !TextUtils.isEmpty(id) && !id.matches("^0*$");
	}

	/**
	 * 隐藏软键盘
	 */
	public static void KeyBoardCancle(Activity act) {
		View view = act.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static int dp2px(Context ctx, float dp) {
		// Adding 0.5 before truncation rounds to nearest for positive inputs: 3dp at density 1.5
		// gives 4.5 + 0.5 = 5px.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 删除文件夹下所有文件（保留文件夹本身）
	 */
	public static void deleteAllFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			// Subfolders are emptied first because File.delete removes a directory only when it is
			// empty; delete results are ignored.
			if (f.isDirectory())
				deleteAllFiles(f);
			f.delete();
		}
	}

	/**
	 * 文件或文件夹大小（字节）
	 */
	public static long getFileSize(File file) throws Exception {
		if (!file.isDirectory())
			return file.length();
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files)
				size += getFileSize(f);
		}
		return size;
	}

	/**
	 * 字节数转为B/KB/MB/GB
	 */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#0.00");
		// Thresholds are checked in order, e.g. 1536 gives 1536 / 1024.0 = 1.50KB while 1023 stays
		// 1023B; the pattern always shows two decimals.
		if (size < 1024)
			return size + "B";
		if (size < 1024 * 1024)
			return df.format(size / 1024.0) + "KB";
		if (size < 1024 * 1024 * 1024)
			return df.format(size / 1048576.0) + "MB";
		return df.format(size / 1073741824.0) + "GB";
	}
}
