/*
 * Carries a state string and a RepayID string, read through getters only. Both stay null unless
 * filled from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class GetWXUnionPayEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private String RepayID;
	
	public String getState() {
		return State;
	}
	public String getRepayID() {
		return RepayID;
	}
}
