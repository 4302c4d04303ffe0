/*
 * Holds one State string behind a getter, never assigned within the class itself.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class EditHDDescEvent implements IEvent {

	private static final long serialVersionUID = 1L;
	
	private String State;
	
	public EditHDDescEvent() {
	}
	
	public String getState() {
		return State;
	}
}
