/*
 * Collected article list request holding Action, Time, Count and Key strings, fixed at
 * construction with no accessors.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取收藏文章列表 (0x0196, 0x6216)
 */
public class GetCollectionArticle {
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	public GetCollectionArticle(String action, String time, String count, String key) {
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
