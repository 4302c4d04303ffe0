/*
 * Serializable type for the events that MainPresenter's handler passes to registered listeners.
 */
package com.ixnelia.hdhk;

import java.io.Serializable;

public interface IEvent extends Serializable {
    String TAG = "EVENT";
}
