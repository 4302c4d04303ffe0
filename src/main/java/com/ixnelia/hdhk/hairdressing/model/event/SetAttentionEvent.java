/*
 * Holds an attention result: State, an AttentionNum count stored as a String, and a Key, each
 * exposed only through a getter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class SetAttentionEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	private String State;
	private String AttentionNum;
	private String Key;

	public String getState() {
		return State;
	}

	public String getKey() {
		return Key;
	}
	public String getAttentionNum() {
		return AttentionNum;
	}
}
