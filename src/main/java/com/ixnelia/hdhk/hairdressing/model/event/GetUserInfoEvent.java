/*
 * Carries a state string, a UserID, a NickName, a Desc text and an Images list. The class has
 * getters only, so any field not filled from outside reads back as null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

public class GetUserInfoEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private String UserID;
	private String NickName;
	private String Desc;
	private List<Images> Img;
	
	public String getState() {
		return State;
	}
	public String getUserID() {
		return UserID;
	}
	public String getNickName() {
		return NickName;
	}
	public String getDesc() {
		return Desc;
	}
	public List<Images> getImg() {
		return Img;
	}
	
}
