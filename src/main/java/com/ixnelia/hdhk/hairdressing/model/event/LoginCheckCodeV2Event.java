/*
 * Carries seven strings: State, Token, Role, Type, a SkipType and SkipValue pair, and PartnerFlag.
 * The class exposes only getters, so each field is null until something outside fills it.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class LoginCheckCodeV2Event implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private String Token;
	private String Role;
	private String Type;
	private String SkipType;
	private String SkipValue;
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
	public String getType() {
		return Type;
	}
	public String getSkipType() {
		return SkipType;
	}
	public String getSkipValue() {
		return SkipValue;
	}
	public String getPartnerFlag() {
		return PartnerFlag;
	}
}
