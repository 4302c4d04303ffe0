/*
 * Callback for broadcast events. Returning true stops MainPresenter from offering the event to
 * listeners registered earlier.
 */
package com.ixnelia.hdhk;

public interface IEventListener {

	public boolean onEvent(IEvent evt);
}
