/*
 * Carries a state string, a key string and a list of Pictures under Pics, each with a getter and a
 * setter so a caller can build or change the event directly.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Pictures;

import java.util.List;

public class GetSearchHairstyleResultEvent implements IEvent {
	
	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	private List<Pictures> Pics;
	
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public List<Pictures> getPics() {
		return Pics;
	}
	/**
	 * The setter stores the caller's list reference as given, so later changes to that list show
	 * through getPics.
	 */
	public void setPics(List<Pictures> pics) {
		Pics = pics;
	}
}
