/*
 * Carries a single State String with a getter and no other data.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetDatePriceEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;

	public String getState() {
		return State;
	}
}
