/*
 * Carries only a State String, readable through its single getter; nothing in the class assigns
 * it.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetBusizyTimeEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;

	public String getState() {
		return State;
	}
}
