/*
 * Holds a state and three of a hairdresser's order counts: paid, pending confirmation and broken
 * contract. It has no pending-payment or pending-evaluation counts; each value is a string and may
 * be null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

//获取发型师订单各状态数量
public class GetOrderNumsOfHDEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String Pay;
	private String NoConfirm;  //待确认
	private String BreakContact;  //违约
	public String getState() {
		return State;
	}
	public String getPay() {
		return Pay;
	}
	public String getNoConfirm() {
		return NoConfirm;
	}
	public String getBreakContact() {
		return BreakContact;
	}
	

}
