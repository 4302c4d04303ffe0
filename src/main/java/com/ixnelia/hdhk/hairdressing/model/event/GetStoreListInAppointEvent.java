/*
 * Carries a state string, a key string and a list of Shop entries. Nothing here assigns them, so
 * each getter yields null until something outside fills the field.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;

import java.util.List;

public class GetStoreListInAppointEvent implements IEvent {
	private static final long serialVersionUID = 1L;
	private String State;
	private String Key;
	private List<Shop> Shops;
	
	public String getState() {
		return State;
	}

	public List<Shop> getShops() {
		return Shops;
	}

	public String getKey() {
		return Key;
	}

}
