/*
 * Carries just a state string, read through its one getter and null until filled.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class HDExitStoreEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	public String getState() {
		return State;
	}
	
}
