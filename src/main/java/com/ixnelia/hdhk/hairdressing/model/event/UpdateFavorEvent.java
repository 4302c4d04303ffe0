/*
 * Carries a single State String, readable through one getter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class UpdateFavorEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;


	public String getState() {
		return State;
	}
}
