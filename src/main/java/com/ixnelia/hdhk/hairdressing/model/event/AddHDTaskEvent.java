/*
 * Carries only a state string; nothing in the class assigns it.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class AddHDTaskEvent implements IEvent{
    private static final long serialVersionUID = 1L;
    private String State;
    public String getState() {
        return State;
    }
}
