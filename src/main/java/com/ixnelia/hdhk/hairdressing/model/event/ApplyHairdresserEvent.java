/*
 * Carries only a state string, which nothing inside the class assigns.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 申请理发师事件
 */
public class ApplyHairdresserEvent implements IEvent{
    private static final long serialVersionUID = 1L;
    private String State;

    public String getState() {
        return State;
    }
}
