/*
 * Carries State, Role, Type, a SkipType and SkipValue pair and PartnerFlag, all as strings, read
 * through getters.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class LoginTokenEvent implements IEvent {
	private static final long serialVersionUID = 1L;
	private String State;
	private String Role;
	private String Type;
	private String SkipType;
	private String SkipValue;
	private String PartnerFlag;
	public String getState() {
		return State;
	}
	/**
	 * State is the only field with a setter, so it is the only one code can change through this
	 * class. The others stay as they were filled from outside.
	 */
	public void setState(String state) {
		State = state;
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
