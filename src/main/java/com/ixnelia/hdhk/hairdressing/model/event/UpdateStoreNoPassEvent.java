/*
 * Carries just a State String, readable through its getter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class UpdateStoreNoPassEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;



	public String getState() {
		return State;
	}

}
