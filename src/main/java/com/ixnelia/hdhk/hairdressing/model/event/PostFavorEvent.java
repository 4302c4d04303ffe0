/*
 * Carries a state string and a ShopOffID, read through getters only and null until filled from
 * outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class PostFavorEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;	
	private String ShopOffID;
	
	public String getState() {
		return State;
	}
	public String getShopOffID() {
		return ShopOffID;
	}
	
}
