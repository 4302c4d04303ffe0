package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;

import java.util.List;

/**
 * All three fields have public setters, so this event can be built in code as well as filled from
 * outside.
 */
public class GetCollectionArticleOfHsRecommendEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private String Key;
	
	private List<Articles> Text;
	
	public GetCollectionArticleOfHsRecommendEvent() {
		
	}
	
	public String getState() {
		return State;
	}

	/**
	 * sets the State property.
	 *
	 * @param state String
	 */
	public void setState(String state) {
		State = state;
	}

	public String getKey() {
		return Key;
	}

	/**
	 * sets the Key property.
	 *
	 * @param key String
	 */
	public void setKey(String key) {
		Key = key;
	}

	public List<Articles> getText() {
		return Text;
	}

	/**
	 * sets the Text property.
	 *
	 * @param text List<Articles>
	 */
	public void setText(List<Articles> text) {
		// Stores the given list itself, not a copy, so later changes to it show through getText.
		Text = text;
	}
	
	
}
