/*
 * Holds one State string behind a getter; the class never assigns it, so it starts as null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class DeleteServiceGroupEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	public DeleteServiceGroupEvent() {
	}
	
	public String getState() {
		return State;
	}
}
