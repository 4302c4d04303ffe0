/*
 * Carries a state string, a key, a CurRank value kept as a string, and an HDFestivalRank list
 * under Barber. All four are read-only here and null until filled from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.HDFestivalRank;

import java.util.List;

public class SearchMostBeautifulHairstyleUserEvent implements IEvent {
	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	private String CurRank;
	private List<HDFestivalRank> Barber;
	
	public String getState() {
		return State;
	}
	public String getKey() {
		return Key;
	}
	public String getCurRank() {
		return CurRank;
	}
	public List<HDFestivalRank> getBarber() {
		return Barber;
	}
	
}
