/*
 * Holds a state, a type, a key and the user's list of orders. Each getter returns its field
 * unchanged, so a missing list arrives as null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;

import java.util.List;

//获取订单列表
public class GetOrderListEvent implements IEvent{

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
	 * Returns the held list, not a copy; edits a caller makes to it change this event's list.
	 */
	public List<Orders> getOrders() {
		return Orders;
	}
	
	

}
