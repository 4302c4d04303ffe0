/*
 * Carries only a state string for a report submission, with no other payload.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 *  举报动态
 */

public class AddDynamicReportEvent implements IEvent {

    private static final long serialVersionUID = 1L;
    private String State;


    public String getState() {
        return State;
    }


}
