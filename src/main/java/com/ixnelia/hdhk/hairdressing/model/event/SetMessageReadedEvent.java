/*
 * Holds a State and a Size, both Strings; Size must be parsed before it is used as a number.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetMessageReadedEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String Size;
	private String State;

	public String getSize() {
		return Size;
	}

	public String getState() {
		return State;
	}
}
