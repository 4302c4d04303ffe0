/*
 * Read-only pair of a State string and MajorBossID; the class never writes either field, leaving
 * them null unless filled from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class DeleteShareHolderEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;

	private String MajorBossID;
	
	public DeleteShareHolderEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getMajorBossID() {
		return MajorBossID;
	}
}
