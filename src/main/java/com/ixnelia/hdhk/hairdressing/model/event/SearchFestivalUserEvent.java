/*
 * Carries a state string, a key string and an HDFestivalRank list under Barber. Each field has a
 * plain getter and setter, so a caller can build the event directly or replace any part.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.HDFestivalRank;

import java.util.List;

public class SearchFestivalUserEvent implements IEvent {
	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	private List<HDFestivalRank> Barber;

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

	public List<HDFestivalRank> getBarber() {
		return Barber;
	}

	/**
	 * The setter keeps the caller's list reference, so later edits to that list show through
	 * getBarber.
	 */
	public void setBarber(List<HDFestivalRank> barber) {
		Barber = barber;
	}
}
