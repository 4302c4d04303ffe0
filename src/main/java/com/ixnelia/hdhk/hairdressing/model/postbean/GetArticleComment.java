/*
 * Five strings for one article's comment list; the constructor takes Action before ArticleID, and
 * since all are Strings a swapped pair still compiles.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取文章评论列表 (0x0032, 0x621A)
 */
public class GetArticleComment {
	private String Action;
	private String ArticleID;
	private String Time;
	private String Count;
	private String Key;

	public GetArticleComment(String action, String articleID, String time, String count, String key) {
		Action = action;
		ArticleID = articleID;
		Time = time;
		Count = count;
		Key = key;
	}
}
