/*
 * Carries no data at all; only its type distinguishes it from other IEvent objects.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class DisconnectEvent implements IEvent {

	private static final long serialVersionUID = 1L;

	public DisconnectEvent() {
	
	}
}
