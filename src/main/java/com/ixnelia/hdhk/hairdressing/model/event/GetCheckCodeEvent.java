package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * Unlike most events here, State has a public setter, so code can fill it directly.
 */
public class GetCheckCodeEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	/** State string */
	private String State;

	/** State string */
	public String getState() {
		return State;
	}

	/**
	 * sets the State property.
	 *
	 * @param state
	 *            String
	 */
	public void setState(String state) {
		State = state;
	}

}
