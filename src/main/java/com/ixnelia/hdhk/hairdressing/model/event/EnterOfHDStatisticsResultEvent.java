/*
 * Read-only statistics result: a State string plus order total, order count, user and shop break
 * totals and an Addup value, none assigned here.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class EnterOfHDStatisticsResultEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	/**
	 * These amounts are strings, so callers must parse them first; Integer.parseInt on "12" gives
	 * 12.
	 */
	private String OrderTotal;
	
	private String OrderNum;
	
	private String UserBreakTotal;
	
	private String ShopBreakTotal;
	
	private String Addup;
	
	public EnterOfHDStatisticsResultEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getOrderTotal() {
		return OrderTotal;
	}

	public String getOrderNum() {
		return OrderNum;
	}

	public String getUserBreakTotal() {
		return UserBreakTotal;
	}

	public String getShopBreakTotal() {
		return ShopBreakTotal;
	}
	
	public String getAddup() {
		return Addup;
	}
}
