/*
 * Holds State and BarberID behind getters; the class sets neither, so callers should expect null
 * when nothing populated them.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class DeleteHDTaskEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;

	private String BarberID;
	
	public DeleteHDTaskEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getBarberID() {
		return BarberID;
	}
}
