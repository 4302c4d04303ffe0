/*
 * Result holder with a State and a UserID, both Strings exposed only through getters.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetBookCustomerRemarkEvent implements IEvent {
	private String State;

	private String UserID;

	public String getState() {
		return State;
	}

	public String getUserID() {
		return UserID;
	}
}
