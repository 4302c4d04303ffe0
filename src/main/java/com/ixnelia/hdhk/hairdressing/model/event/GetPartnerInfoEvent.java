/*
 * Holds a state, user ID, nickname, promotion income and an image list for a partner. Each getter
 * returns its field unchanged, and none of the fields is assigned in this class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

//获取合伙人信息
public class GetPartnerInfoEvent implements IEvent{

	private static final long serialVersionUID = 1L;
	private String State;
	private String UserID;
	private String NickName;
	/**
	 * The income is a string; callers must parse it and handle null before doing any calculation.
	 */
	private String PromoteUserIncome;
	private List<Images> Img;
	public String getState() {
		return State;
	}
	public String getNickName() {
		return NickName;
	}
	public String getPromoteUserIncome() {
		return PromoteUserIncome;
	}
	public List<Images> getImg() {
		return Img;
	}
	public String getUserID() {
		return UserID;
	}
	
	

}
