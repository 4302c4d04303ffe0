/*
 * Blocking HTTP GET helper: getJson runs the URL through encodeIllegal, reads a 200 response body
 * fully as UTF-8 text and returns it, turning every failure into null.
 */
package com.ixnelia.hdhk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求（阻塞，勿在主线程调用）
 */
public class HttpUtils {
	/**
	 * Milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * GET请求，返回响应正文；失败返回null。Callers put values such as a card holder's name into the
	 * URL as typed; like the phone's HTTP stack, spaces and non-ASCII characters are sent
	 * percent-encoded (UTF-8).
	 */
	public static String getJson(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(encodeIllegal(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			// Any status other than 200, including other 2xx codes, returns null without reading
			// the body.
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

	private static String encodeIllegal(String url) throws java.io.UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int c = url.codePointAt(i);
			// Example: a space becomes %20 and é becomes %C3%A9, while '%', '?', '&' and '/' pass
			// through, so an already encoded URL is left unchanged.
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
				for (byte b : new String(Character.toChars(c)).getBytes("UTF-8"))
					sb.append('%').append(String.format("%02X", b & 0xff));
			} else {
				sb.appendCodePoint(c);
			}
		}
		return sb.toString();
	}
}
