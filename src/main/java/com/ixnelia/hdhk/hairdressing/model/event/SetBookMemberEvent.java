/*
 * Result holder with State, UserID and an IsMember flag, each a String read through a getter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetBookMemberEvent implements IEvent {
	private String State;

	private String UserID;

	public String getState() {
		return State;
	}

	public String getUserID() {
		return UserID;
	}

	/**
	 * IsMember is text rather than a boolean, so callers compare its String value.
	 */
	private String IsMember;

	public String getIsMember() {
		return IsMember;
	}
}
