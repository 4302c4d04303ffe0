/*
 * Read-only record of an application's details: State, Type, recipient user and barber fields,
 * remark, contact, QQ, an image list and three amount strings. Nothing in the class assigns these
 * fields, so each getter returns null until they are filled from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

public class GetApplyPowerDetailsEvent implements IEvent {
	
	private static final long serialVersionUID = 5355451525326214919L;

	private String State;
	
	private String Type;
	
	private String ToUser;
	
	private String ToBarber;
	
	private String Remark;
	
	private String Contact;
	
	private String QQ;
	
	/**
	 * getImg hands out this list itself, not a copy.
	 */
	private List<Images> Img;
	
	private String ReMoney;
	
	private String ReIngegral;
	
	private String BreakMoney;
	
	public GetApplyPowerDetailsEvent() {
	}

	public String getState() {
		return State;
	}

	public String getType() {
		return Type;
	}

	public String getToUser() {
		return ToUser;
	}

	public String getToBarber() {
		return ToBarber;
	}

	public String getRemark() {
		return Remark;
	}

	public String getContact() {
		return Contact;
	}

	public String getQQ() {
		return QQ;
	}

	public List<Images> getImg() {
		return Img;
	}

	public String getReMoney() {
		return ReMoney;
	}

	public String getReIngegral() {
		return ReIngegral;
	}

	public String getBreakMoney() {
		return BreakMoney;
	}
}
