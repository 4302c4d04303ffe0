/*
 * Carries ShopID, Type, Reply and Reason strings with no state field. Each getter returns null
 * until its field is filled from outside the class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class NotifyShopApplyEvent implements IEvent {
	private static final long serialVersionUID = 1L;
	private String ShopID;
	private String Type;
	private String Reply;
	private String Reason;
	
	public String getShopID() {
		return ShopID;
	}
	public String getType() {
		return Type;
	}
	public String getReply() {
		return Reply;
	}
	public String getReason() {
		return Reason;
	}
	
}
