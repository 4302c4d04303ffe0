/*
 * Carries a State, a Key and an Articles list stored in the field Text; all are read-only here,
 * and getText returns the live list rather than a copy.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;

import java.util.List;

public class GetArticleCollectEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private String Key;
	
	private List<Articles> Text;
	
	public GetArticleCollectEvent() {
	}
	
	public String getState() {
		return State;
	}
	
	public String getKey() {
		return Key;
	}
	
	public List<Articles> getText() {
		return Text;
	}
}
