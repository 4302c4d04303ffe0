/*
 * Carries one state string and no other payload; only a getter exists.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class AddHDTaskOnceEvent implements IEvent {

    private static final long serialVersionUID = 1L;

    private String State;

    public String getState() {
        return State;
    }
}
