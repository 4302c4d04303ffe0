/*
 * Holds only a State String, exposed through its getter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class UpdateHairDresserEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;


	public String getState() {
		return State;
	}
}
