/*
 * Holds a State, a Key and a Comment list named Comments behind getters; the class writes none of
 * them, and getComments returns the stored list.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Comment;

import java.util.List;

public class GetArticleCommentEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private List<Comment> Comments;
	
	private String Key;
	
	public GetArticleCommentEvent() {
	}
	
	public String getState() {
		return State;
	}

	public List<Comment> getComments() {
		return Comments;
	}

	public String getKey() {
		return Key;
	}
}
