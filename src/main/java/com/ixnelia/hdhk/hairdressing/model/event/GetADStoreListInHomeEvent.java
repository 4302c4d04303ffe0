/*
 * Holds a State string and a Shop list behind getters only; getShops returns the live list, and
 * nothing here assigns either field.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;

import java.util.List;

public class GetADStoreListInHomeEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private List<Shop> Shops;
	
	public GetADStoreListInHomeEvent() {
	}
	
	public String getState() {
		return State;
	}

	public List<Shop> getShops() {
		return Shops;
	}
}
