/*
 * Holds a State string and a Busy string behind getters only; the class never assigns either, so
 * both start null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class GetBusizyTimeEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private String Busy;
	
	public GetBusizyTimeEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getBusy() {
		return Busy;
	}
}
