/*
 * Exposes State and OrderID through getters alone; the class writes neither field, so callers see
 * null until something outside populates them.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class DealApplyForRefundSecondEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;

	private String OrderID;
	
	public DealApplyForRefundSecondEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getOrderID() {
		return OrderID;
	}
}
