/*
 * Carries a single State string that only a getter exposes; nothing here writes it, so it begins
 * null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class DeleteServiceGroupItemEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	public DeleteServiceGroupItemEvent() {
	}
	
	public String getState() {
		return State;
	}
}
