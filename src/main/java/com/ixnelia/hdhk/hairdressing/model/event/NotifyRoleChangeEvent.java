/*
 * Carries a single Role string, exposed through one getter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class NotifyRoleChangeEvent implements IEvent{
	private static final long serialVersionUID = 1L;

	private String Role;

	public String getRole() {
		return Role;
	}
	
	
}
