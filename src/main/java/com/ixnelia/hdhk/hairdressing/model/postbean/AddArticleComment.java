/*
 * Article ID and comment text, fixed at construction; with no accessors, only reflection can read
 * them.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 文章评论 (0x0030, 0x6218)
 */
public class AddArticleComment {
	private String ArticleID;
	private String Content;

	public AddArticleComment(String articleID, String content) {
		ArticleID = articleID;
		Content = content;
	}
}
