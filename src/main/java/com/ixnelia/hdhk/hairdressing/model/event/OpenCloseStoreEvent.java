/*
 * Carries a state string and a ShopID, read through getters and null until filled from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class OpenCloseStoreEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private String ShopID;
	public String getState() {
		return State;
	}
	public String getShopID() {
		return ShopID;
	}
	
}
