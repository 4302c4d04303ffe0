/*
 * Carries State, Token, Role, UID, Type and PartnerFlag, all as strings. Only getters exist, so
 * each field stays null until it is filled from outside the class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class LoginThirdPartEvent implements IEvent {
	private static final long serialVersionUID = 1L;
	private String State;
	private String Token;
	private String Role;
	private String UID;
	private String Type;
	private String PartnerFlag;
	public String getState() {
		return State;
	}
	public String getToken() {
		return Token;
	}
	public String getRole() {
		return Role;
	}
	public String getUID() {
		return UID;
	}
	public String getType() {
		return Type;
	}
	public String getPartnerFlag() {
		return PartnerFlag;
	}
}
