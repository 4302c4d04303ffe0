/*
 * Carries only a State string behind a getter; no code in the class sets it, so it reads null by
 * default.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class DeleteStoreCheckSuccessEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;

	public DeleteStoreCheckSuccessEvent() {
	}
	
	public String getState() {
		return State;
	}
}
