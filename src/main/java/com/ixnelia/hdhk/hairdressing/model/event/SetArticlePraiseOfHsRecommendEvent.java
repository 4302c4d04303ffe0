/*
 * Carries the same three String fields as the plain article praise event (State, ArticleID,
 * PraiseNums) but as a separate type with getters only.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetArticlePraiseOfHsRecommendEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;
	private String ArticleID;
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
