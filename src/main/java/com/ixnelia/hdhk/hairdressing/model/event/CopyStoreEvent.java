/*
 * Carries a State string plus a shop ID and a shop code, exposed only through getters; the fields
 * stay null unless filled from outside the class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class CopyStoreEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;

	private String ShopID;
	
	private String ShopCode;
	
	public CopyStoreEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getShopID() {
		return ShopID;
	}

	public String getShopCode() {
		return ShopCode;
	}
}
