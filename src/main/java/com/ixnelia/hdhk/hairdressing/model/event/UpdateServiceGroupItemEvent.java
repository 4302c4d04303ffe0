/*
 * Holds one State String, read through its only getter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class UpdateServiceGroupItemEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;



	public String getState() {
		return State;
	}

}
