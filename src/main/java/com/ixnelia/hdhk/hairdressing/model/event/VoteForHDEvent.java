/*
 * Holds a vote result: State, a UserID and VoteNum, with the count stored as a String, each read
 * through a getter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class VoteForHDEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;
	private String UserID;
	private String VoteNum;

	public String getState() {
		return State;
	}

	public String getUserID() {
		return UserID;
	}

	public String getVoteNum() {
		return VoteNum;
	}

}
