/*
 * Five-string article list request; every parameter is a String, so the compiler will not catch
 * arguments passed in the wrong order.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取文章列表 (0x0125)
 */
public class GetArticles {
	private String Type;
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	public GetArticles(String type, String action, String time, String count, String key) {
		Type = type;
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
