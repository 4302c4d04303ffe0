/*
 * Holds a state, a type, a key and a store's order list. Each getter returns its field as it was
 * filled from outside this class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;

import java.util.List;

//获取店内订单列表
public class GetOrderListOfStoreEvent implements IEvent{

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
	 * Returns the held list reference, so a caller editing it alters what any later caller gets.
	 */
	public List<Orders> getOrders() {
		return Orders;
	}
	
	

}
