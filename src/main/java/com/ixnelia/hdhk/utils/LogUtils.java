/*
 * Sends a message to logcat, then appends it with a timestamp and its tag as one tab-separated
 * line to a text file on external storage. The file step returns silently when the application
 * instance, tag or message is missing or empty, or when storage is not mounted. I/O errors are
 * printed and swallowed.
 */
package com.ixnelia.hdhk.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ixnelia.hdhk.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * 
 * @功能 写入sd卡日志
 */
public class LogUtils {
	public static void LogI(String sTag, String sMsg) {
		// Logcat gets the message before any check, so it is logged there even when the file write
		// is skipped.
		Log.i(sTag, sMsg);
		Context ctx = MyApp.getInstance();
		if (ctx == null) { return; }
		
		if (sTag == null || sMsg == null) { return; }
		if (sTag.length() == 0 || sMsg.length() == 0) { return; }
		
		FileOutputStream fos = null;
		Calendar localCalendar = Calendar.getInstance();
        long lTimeMillis = System.currentTimeMillis();
        localCalendar.setTimeInMillis(lTimeMillis);
		// Calendar months start at 0, hence the +1 below; year%100 keeps two digits, and
		// milliseconds are padded to three.
		int nYear = localCalendar.get(Calendar.YEAR);
		int nMonth = localCalendar.get(Calendar.MONTH);
		int nDay = localCalendar.get(Calendar.DAY_OF_MONTH);
		int nHour = localCalendar.get(Calendar.HOUR_OF_DAY);
		int nMin = localCalendar.get(Calendar.MINUTE);
		int nSec = localCalendar.get(Calendar.SECOND);
		int nMs = localCalendar.get(Calendar.MILLISECOND);
		// 年月日 时分秒\t被记录TAG\t内容
		String sTime = String.format("%02d-%02d-%02d %02d:%02d:%02d.%03d", nYear%100, nMonth+1, nDay, 
									 nHour, nMin, nSec, nMs);
		String sLog = sTime + "\t" + sTag + "\t" + sMsg + "\n";
		// Encoded with the platform default charset.
		byte[] bLog = sLog.getBytes();
		try {
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
			
			String logDir = Environment.getExternalStorageDirectory() + "/HSData/Log";
			File file = new File(logDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			String sPackageName = ctx.getPackageName();
			if (sPackageName == null) { return; }
			// For package com.ixnelia.hdhk, the log goes to HSData/Log/hdhk.txt.
			String sAppName = sPackageName.replace("com.ixnelia.", "");
			File logFile = new File(logDir, sAppName + ".txt");
			if (!logFile.canWrite()) {
				logFile.createNewFile();
			}
			// Opened in append mode so earlier lines are kept; the finally block closes it whether
			// or not the write succeeds.
			fos = new FileOutputStream(logFile, true);
			fos.write(bLog);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
