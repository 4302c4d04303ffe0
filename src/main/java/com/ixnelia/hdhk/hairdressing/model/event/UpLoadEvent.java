/*
 * Holds an upload result: a State and an Img value, both Strings with getters.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class UpLoadEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;

	private String Img;

	public String getState() {
		return State;
	}

	public String getImg() {
		return Img;
	}
}
