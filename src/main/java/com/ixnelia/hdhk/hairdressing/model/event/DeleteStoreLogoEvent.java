/*
 * Exposes a single State string through a getter; the class never assigns it, so it starts as
 * null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class DeleteStoreLogoEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;

	public DeleteStoreLogoEvent() {
	}
	
	public String getState() {
		return State;
	}
}
