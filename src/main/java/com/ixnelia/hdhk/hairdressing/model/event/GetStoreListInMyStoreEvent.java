/*
 * Carries a state string, a key string and a list of Shop entries. The class declares getters
 * only, so any field left unfilled from outside reads back as null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;

import java.util.List;

public class GetStoreListInMyStoreEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	private List<Shop> Shops;
	
	public String getState() {
		return State;
	}

	public String getKey() {
		return Key;
	}

	public List<Shop> getShops() {
		return Shops;
	}
	
}
