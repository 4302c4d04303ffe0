/*
 * Carries a State string and a list of Shop beans in Shops; getShops returns that same list
 * object, and neither field is set here.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;

import java.util.List;

public class GetADStoreListInAppointEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	private List<Shop> Shops;
	
	public GetADStoreListInAppointEvent() {
	}
	
	public String getState() {
		return State;
	}

	public List<Shop> getShops() {
		return Shops;
	}
}
