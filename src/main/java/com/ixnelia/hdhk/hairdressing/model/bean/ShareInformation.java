/*
 * Holds a single Url string, exposed read-only through getUrl.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

/**
 * 推广二维码
 */
public class ShareInformation {

	private String Url;

	public String getUrl() {
		return Url;
	}
}
