/*
 * Exposes a State string and a Key through getters alone; neither field is written anywhere in the
 * class, so both default to null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class DeleteDynamicEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;

	private String Key;
	
	public DeleteDynamicEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getKey() {
		return Key;
	}
}
