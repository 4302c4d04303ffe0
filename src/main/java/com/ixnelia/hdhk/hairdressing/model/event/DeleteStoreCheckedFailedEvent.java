/*
 * Holds a State string and a ShopID, both getter-only; neither is assigned in the class, so each
 * reads null until populated externally.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class DeleteStoreCheckedFailedEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;

	private String ShopID;
	
	public DeleteStoreCheckedFailedEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getShopID() {
		return ShopID;
	}
}
