/*
 * Read-only holder of State and OrderID; with no setters or constructor arguments, both fields
 * read as null unless filled from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class DealApplyForRefundFirstEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;

	private String OrderID;
	
	public DealApplyForRefundFirstEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getOrderID() {
		return OrderID;
	}
}
