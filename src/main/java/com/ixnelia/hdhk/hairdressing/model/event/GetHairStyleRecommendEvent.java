/*
 * Holds a state, a key and a list of recommended articles. Each getter returns its field
 * unchanged, and all three fields are null until filled from outside this class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;

import java.util.List;

//获取发型推荐
public class GetHairStyleRecommendEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	private List<Articles> Text;
	public String getState() {
		return State;
	}
	/**
	 * Reads the field named Text, so renaming either the getter or the field will not carry over
	 * to the other.
	 */
	public List<Articles> getTexts() {
		return Text;
	}
	public String getKey() {
		return Key;
	}
	

}
