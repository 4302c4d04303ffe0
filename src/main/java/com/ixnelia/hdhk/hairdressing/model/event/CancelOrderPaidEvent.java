/*
 * Read-only carrier of a State string and an order ID; nothing in the class ever assigns either
 * field.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class CancelOrderPaidEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;

	private String OrderID;
	
	public CancelOrderPaidEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getOrderID() {
		return OrderID;
	}
}
