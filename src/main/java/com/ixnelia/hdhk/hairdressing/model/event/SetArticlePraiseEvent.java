/*
 * Read-only holder for praise on an article: State, ArticleID and PraiseNums, all Strings, with
 * getters and no setters.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetArticlePraiseEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;
	private String ArticleID;
	/**
	 * PraiseNums is text, so callers must parse it before doing arithmetic.
	 */
	private String PraiseNums;

	public String getState() {
		return State;
	}

	public String getArticleID() {
		return ArticleID;
	}
	public String getPraiseNums() {
		return PraiseNums;
	}
}
