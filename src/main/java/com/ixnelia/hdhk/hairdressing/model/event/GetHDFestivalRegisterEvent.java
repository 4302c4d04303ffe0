/*
 * Carries only a state string as an IEvent, and no code in the class assigns it.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class GetHDFestivalRegisterEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;


    public String getState() {
        return State;
    }


}
