/*
 * Carries a single state string that, unlike most events here, can also be set directly through
 * its setter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class NotifyLoginDenyEvent implements IEvent{
	private static final long serialVersionUID = 1L;

	private String State;
	
	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}
	
}
