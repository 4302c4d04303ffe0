/*
 * Holds a State string and an order ID behind getters only; no code in the class assigns them, so
 * both start null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class ComfirmOrderEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;

	private String OrderID;
	
	public ComfirmOrderEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getOrderID() {
		return OrderID;
	}
}
