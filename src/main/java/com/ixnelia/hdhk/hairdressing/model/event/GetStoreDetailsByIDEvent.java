/*
 * Carries a state string and a list of Shop entries. With only getters here, fields not filled
 * from outside return null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;

import java.util.List;

public class GetStoreDetailsByIDEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private List<Shop> Shops;
	
	public String getState() {
		return State;
	}

	public List<Shop> getShops() {
		return Shops;
	}

}
