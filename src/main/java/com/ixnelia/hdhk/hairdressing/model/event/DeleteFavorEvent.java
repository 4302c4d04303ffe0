/*
 * Carries only a State string, readable through a getter and never assigned inside the class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class DeleteFavorEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	
	public DeleteFavorEvent() {
	}
	
	public String getState() {
		return State;
	}
}
