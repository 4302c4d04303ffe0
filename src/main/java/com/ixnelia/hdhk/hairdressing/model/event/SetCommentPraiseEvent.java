/*
 * Holds praise on a comment: State, the CommentID and PraiseNums, all Strings, so the count must
 * be parsed before arithmetic.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetCommentPraiseEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;
	private String CommentID;
	private String PraiseNums;

	public String getState() {
		return State;
	}

	public String getCommentID() {
		return CommentID;
	}
	public String getPraiseNums() {
		return PraiseNums;
	}
}
