/*
 * Carries the same fields as the comment praise event: State, CommentID and PraiseNums as Strings,
 * exposed through getters only.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetPraiseEvent implements IEvent {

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
