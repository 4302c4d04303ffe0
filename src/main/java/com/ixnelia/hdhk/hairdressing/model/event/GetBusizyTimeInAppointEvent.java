/*
 * Carries a State string and a Busy string, each exposed only by a getter and never written inside
 * the class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class GetBusizyTimeInAppointEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private String Busy;
	
	public GetBusizyTimeInAppointEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getBusy() {
		return Busy;
	}
}
