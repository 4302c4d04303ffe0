/*
 * Carries a single State string with a getter and no setter, so it starts as null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class DeleteHairDresserEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	public DeleteHairDresserEvent() {
	}
	
	public String getState() {
		return State;
	}
}
