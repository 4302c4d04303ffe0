/*
 * Carries a state string, a key string and a HairDresser list under Barber. The class has only
 * getters, so unfilled fields return null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;

import java.util.List;

public class SearchHairdresserEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	private List<HairDresser> Barber;
	public String getState() {
		return State;
	}
	public String getKey() {
		return Key;
	}
	public List<HairDresser> getBarber() {
		return Barber;
	}
	
}
