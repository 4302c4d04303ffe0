/*
 * Holds a state string and the list of hairdressers in a store. No code in this class assigns
 * either field, so both getters return null until something outside these methods fills them.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;

import java.util.List;

//获取店内的发型师
public class GetHairDresserListInStoreEvent implements IEvent {
	private String State;
	private List<HairDresser> Barbers;
	private static final long serialVersionUID = 5355451525326214919L;
	public String getState() {
		return State;
	}
	/**
	 * Returns the held list itself rather than a copy, so a caller that edits it changes what
	 * every later caller sees.
	 */
	public List<HairDresser> getBarbers() {
		return Barbers;
	}
	
}
