/*
 * Carries a state string and a UserID, exposed through getters only. Unfilled fields read back as
 * null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class RecommendUserEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private String UserID;

	public String getState() {
		return State;
	}

	public String getUserID() {
		return UserID;
	}

}
