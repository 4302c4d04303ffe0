/*
 * Holds a state, a role and three flag values, all as Strings, in an IEvent. The flags are text
 * rather than booleans, so callers must compare them as strings and allow for null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class GetHDFestivalInfoEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String Role;
    private String IsRegister;
    private String IsVote;
    private String IsInTime;


    public String getState() {
        return State;
    }


    public String getRole() {
        return Role;
    }


    public String getIsRegister() {
        return IsRegister;
    }


    public String getIsVote() {
        return IsVote;
    }


    public String getIsInTime() {
        return IsInTime;
    }


}
