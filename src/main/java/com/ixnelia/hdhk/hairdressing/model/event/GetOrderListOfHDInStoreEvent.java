/*
 * Holds a state, a type, a key and a hairdresser's in-store order list. The getters return the
 * fields unchanged, so the list may be null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;

import java.util.List;

//获取发型师店内订单列表
public class GetOrderListOfHDInStoreEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String Type;
	private String Key;
	private List<Orders> Orders;
	public String getState() {
		return State;
	}
	public String getType() {
		return Type;
	}
	public String getKey() {
		return Key;
	}
	/**
	 * Returns the list itself rather than a copy; sorting or filtering it also changes the list
	 * held by this event.
	 */
	public List<Orders> getOrders() {
		return Orders;
	}
	
	

}
