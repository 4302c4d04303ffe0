/*
 * Carries a state string and a WorkFlag string, read through getters only and null until filled
 * from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetAcceptOrderEvent implements IEvent{
	private static final long serialVersionUID = 1L;
	private String State;
	private String WorkFlag;
	public String getState() {
		return State;
	}
	public String getWorkFlag() {
		return WorkFlag;
	}

}
