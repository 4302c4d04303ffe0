/*
 * Holds store statistics for a period: totals such as UserBreakTotal, ShopBreakTotal, Addup,
 * OrderNum and OrderTotal, the shop counts ShopNum and RealShopNum, BeginTime and EndTime bounds,
 * an Offset, the user's nickname and a per-shop list of ShopStatisticsResult. Every scalar is a
 * String, so sums and counts must be parsed before arithmetic. Only getters exist, and the class
 * never assigns a field itself.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.ShopStatisticsResult;

import java.util.List;

public class StoreStatisticsResultEvent implements IEvent {
	private static final long serialVersionUID = 1L;
	
	private String UserBreakTotal;
	private String ShopBreakTotal;
	private String Addup;
	private String ShopNum;
	private String RealShopNum;
	private String BeginTime;
	private String EndTime;
	private String Offset;
	private String UserNickName;
	/**
	 * getShops returns this list object itself rather than a copy, so a caller's edits change the
	 * event's data.
	 */
	private List<ShopStatisticsResult> Shops;
	private String OrderNum;
	private String OrderTotal;
	private String State;
		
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
	public String getShopNum() {
		return ShopNum;
	}
	public String getRealShopNum() {
		return RealShopNum;
	}
	public String getBeginTime() {
		return BeginTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public String getOffset() {
		return Offset;
	}
	public String getUserNickName() {
		return UserNickName;
	}
	public List<ShopStatisticsResult> getShops() {
		return Shops;
	}
}
