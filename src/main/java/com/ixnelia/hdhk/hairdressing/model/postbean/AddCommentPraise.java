/*
 * Comment ID plus an Action string choosing praise or cancel, fixed at construction with no
 * accessors.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 评论点赞、取消 (0x0036, 0x621E)
 */
public class AddCommentPraise {
	private String CommentID;
	private String Action;

	public AddCommentPraise(String commentID, String action) {
		CommentID = commentID;
		Action = action;
	}
}
