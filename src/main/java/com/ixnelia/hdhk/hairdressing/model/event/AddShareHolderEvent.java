/*
 * Carries a state string and a major boss ID, both strings; the empty constructor assigns neither,
 * so both start as null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class AddShareHolderEvent implements IEvent{
    private static final long serialVersionUID = 1L;
    private String State;
    private String MajorBossID;
    public AddShareHolderEvent() {
    }

    public String getState() {
        return State;
    }

    public String getMajorBossID() {
        return MajorBossID;
    }
}
