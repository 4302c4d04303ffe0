/*
 * Holds the result of an order: a state, order ID, code, dir ID, item ID, limit, left, off cost
 * and shop off ID. All are strings returned unchanged by getters, and none is assigned in this
 * class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

//获取订单结果
public class GetOrderResultEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String OrderID;
	private String Code;
	private String DirID;
	private String ItemID;
	/**
	 * Limit and Left are separate strings; nothing here checks that Left stays within Limit.
	 */
	private String Limit;
	private String Left;
	/**
	 * OffCost is text, so any arithmetic with it needs the caller to parse it and handle null.
	 */
	private String OffCost;
	private String ShopOffID;

	public String getState() {
		return State;
	}
	public String getOrderID() {
		return OrderID;
	}
	public String getCode() {
		return Code;
	}
	public String getDirID() {
		return DirID;
	}
	public String getItemID() {
		return ItemID;
	}
	public String getLimit() {
		return Limit;
	}
	public String getLeft() {
		return Left;
	}
	public String getOffCost() {
		return OffCost;
	}
	public String getShopOffID() {
		return ShopOffID;
	}

}
