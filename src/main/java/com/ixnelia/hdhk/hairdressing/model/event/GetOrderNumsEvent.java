/*
 * Holds a state and order counts by status: pending payment, paid, pending confirmation, pending
 * evaluation and broken contract. Every count is a string with no conversion or default, so a
 * missing count is null and callers must parse before comparing or adding.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

//获取订单各状态数量
public class GetOrderNumsEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String NoPay;  //待支付
	/**
	 * Like the other counts, Pay is returned unchanged and may be null.
	 */
	private String Pay;
	private String NoConfirm;  //待确认
	private String NoEvaluate;  //待评价
	private String BreakContact;  //违约
	public String getState() {
		return State;
	}
	public String getNoPay() {
		return NoPay;
	}
	public String getPay() {
		return Pay;
	}
	public String getNoConfirm() {
		return NoConfirm;
	}
	public String getNoEvaluate() {
		return NoEvaluate;
	}
	public String getBreakContact() {
		return BreakContact;
	}
	

}
