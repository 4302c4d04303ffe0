/*
 * Carries a state string, a key string and a list of Shop entries. The class only reads them, so
 * each getter returns null until the field is filled from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;

import java.util.List;

public class GetStoreListAccordingProvinceEvent implements IEvent {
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
