/*
 * Carries a State, a Key and an Articles list in Text; nothing here assigns them, and getText
 * returns the list object itself.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;

import java.util.List;

public class GetArticleEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private String Key;
	
	private List<Articles> Text;
	
	public GetArticleEvent() {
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
