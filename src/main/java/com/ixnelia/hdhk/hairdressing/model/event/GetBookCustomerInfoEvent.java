/*
 * Read-only profile of a customer: State, user ID, membership flag, nickname, sex, character,
 * position, hair quality and length, description, remark, an image list and a Flag string. Every
 * field is a string except Img, and no method here assigns any of them, so all read as null until
 * populated from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

public class GetBookCustomerInfoEvent implements IEvent {

	private String State;
	
	private String UserID;
	
	private String IsMember;
	
	private String NickName;
	
	private String Sex;
	
	private String Character;
	
	private String Position;
	
	private String HairQuailty;
	
	private String HairLen;
	
	private String Desc;
	
	private String Remark;
	
	/**
	 * getImg returns this list directly; edits made through it show up in the event.
	 */
	private List<Images> Img;
	
	private String Flag;
	
	public GetBookCustomerInfoEvent() {
	}
	
	public String getState() {
		return State;
	}

	public String getUserID() {
		return UserID;
	}

	public String getIsMember() {
		return IsMember;
	}

	public String getNickName() {
		return NickName;
	}

	public String getSex() {
		return Sex;
	}

	public String getCharacter() {
		return Character;
	}

	public String getPosition() {
		return Position;
	}

	public String getHairQuailty() {
		return HairQuailty;
	}

	public String getHairLen() {
		return HairLen;
	}

	public String getDesc() {
		return Desc;
	}

	public String getRemark() {
		return Remark;
	}

	public List<Images> getImg() {
		return Img;
	}

	public String getFlag() {
		return Flag;
	}
}
