/*
 * Carries a state string, a key string and a list of Shop entries in a field named Shop. Only
 * getters exist, so unset fields return null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;

import java.util.List;

public class GetStoreCollectionEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	private List<Shop> Shop;
	
	public String getState() {
		return State;
	}
	public String getKey() {
		return Key;
	}
	public List<Shop> getShop() {
		return Shop;
	}
	
}
