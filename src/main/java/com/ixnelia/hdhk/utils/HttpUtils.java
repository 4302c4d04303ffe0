package com.ixnelia.hdhk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求（阻塞，勿在主线程调用）
 */
public class HttpUtils {
	private static final int TIMEOUT = 10000;

	/**
	 * GET请求，返回响应正文；失败返回null
	 */
	public static String getJson(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1)
				bos.write(buf, 0, len);
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			CommonUtils.LogE("HttpUtils", "getJson: " + e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
