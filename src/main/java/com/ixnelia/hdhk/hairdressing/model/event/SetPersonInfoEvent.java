/*
 * Holds the result of setting personal info: State plus the profile fields Desc, NickName, Sex,
 * Birth and Contact, each a String read through its getter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetPersonInfoEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;

	private String Desc;

	private String NickName;

	private String Sex;

	private String Birth;

	private String Contact;

	public String getState() {
		return State;
	}

	public String getDesc() {
		return Desc;
	}

	public String getNickName() {
		return NickName;
	}

	public String getSex() {
		return Sex;
	}

	/**
	 * Birth is a plain String, so no date parsing or checking happens here.
	 */
	public String getBirth() {
		return Birth;
	}

	public String getContact() {
		return Contact;
	}

}
