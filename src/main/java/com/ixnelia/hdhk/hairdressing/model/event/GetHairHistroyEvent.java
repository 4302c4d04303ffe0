/*
 * Holds a state, limit days, limit times, a key and a list of history entries. Every value stays
 * the string or list it was given, with no parsing or defaults, so callers must convert the limits
 * themselves and handle null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Histroys;

import java.util.List;

//获取发型史
public class GetHairHistroyEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String LimitDays;
	private String LimitTimes;
	private String Key;
	private List<Histroys> History;
	public String getState() {
		return State;
	}
	public String getLimitDays() {
		return LimitDays;
	}
	public String getLimitTimes() {
		return LimitTimes;
	}
	public String getKey() {
		return Key;
	}
	/**
	 * Returns the held list reference, so edits a caller makes to it change this event's list.
	 */
	public List<Histroys> getHistory() {
		return History;
	}
	


}
