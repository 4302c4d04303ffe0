/*
 * Holds only a State String and, unlike its sibling events, offers a public setter, so code can
 * create and fill it directly.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetKeepLiveTimeOutEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}
}
