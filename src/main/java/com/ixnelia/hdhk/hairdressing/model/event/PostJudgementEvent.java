/*
 * Carries a state string and an OrderID, read through getters only and null until filled from
 * outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class PostJudgementEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private String OrderID;
	
	public String getState() {
		return State;
	}
	public String getOrderID() {
		return OrderID;
	}
}
