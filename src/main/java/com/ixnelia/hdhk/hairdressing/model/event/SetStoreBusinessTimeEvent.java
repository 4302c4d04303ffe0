/*
 * Holds a State and the ShopID it applies to, both Strings read through getters.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetStoreBusinessTimeEvent implements IEvent {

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
