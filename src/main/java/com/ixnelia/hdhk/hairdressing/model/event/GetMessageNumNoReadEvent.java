/*
 * Holds a state and the unread counts for messages, orders, trades and activities. Every count is
 * a string with no conversion or default, so an absent count arrives as null, not zero, and
 * callers must parse it before doing arithmetic.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

//获取各类未读消息数目
public class GetMessageNumNoReadEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String MsgNum;
	private String OrderNum;
	private String TradeNum;
	private String ActivityNum;
	public String getState() {
		return State;
	}
	public String getMsgNum() {
		return MsgNum;
	}
	public String getOrderNum() {
		return OrderNum;
	}
	public String getTradeNum() {
		return TradeNum;
	}
	public String getActivityNum() {
		return ActivityNum;
	}
	


}
