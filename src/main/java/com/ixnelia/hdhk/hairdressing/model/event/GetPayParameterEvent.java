/*
 * Holds the payment parameters: a state, type, part, url, pem and pay type. Each is returned
 * exactly as stored by its getter, and nothing here assigns them.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

//获取支付参数
public class GetPayParameterEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String Type;
	private String Part;
	private String Url;
	/**
	 * Pem is kept as a plain string; this class does no decoding or validation of it.
	 */
	private String Pem;
	private String PayType;
	public String getState() {
		return State;
	}
	public String getType() {
		return Type;
	}
	public String getPart() {
		return Part;
	}
	public String getUrl() {
		return Url;
	}
	public String getPem() {
		return Pem;
	}
	public String getPayType() {
		return PayType;
	}
	

}
