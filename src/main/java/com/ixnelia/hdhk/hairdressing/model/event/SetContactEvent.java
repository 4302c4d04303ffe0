/*
 * Holds a State and a Contact value, both Strings, each readable through a getter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetContactEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;

	private String Contact;

	public String getState() {
		return State;
	}

	public String getContact() {
		return Contact;
	}
}
