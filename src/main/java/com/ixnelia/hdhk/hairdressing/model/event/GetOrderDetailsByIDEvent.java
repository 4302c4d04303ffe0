/*
 * Holds a state, a type, a key and a list of orders for a lookup by ID. The list has the same
 * shape as in the other order-list events, and the getters only return fields that are never
 * assigned here.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;

import java.util.List;

//获取订单根据ID
public class GetOrderDetailsByIDEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String Type;
	private String Key;
	/**
	 * The field shares its name with the bean type Orders; Java keeps type and variable names in
	 * separate namespaces, so List<Orders> still refers to the class.
	 */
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
	public List<Orders> getOrders() {
		return Orders;
	}
	
	

}
