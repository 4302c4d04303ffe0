/*
 * Declares no fields, so the event carries nothing beyond its type.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class KeepLiveEvent implements IEvent{
	private static final long serialVersionUID = 1L;
}
