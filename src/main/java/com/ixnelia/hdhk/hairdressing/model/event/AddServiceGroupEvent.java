/*
 * Carries only a state string.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 获取服务组
 */
public class AddServiceGroupEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    /**
     * This empty no-argument constructor keeps zero-argument creation available even if other
     * constructors are added later.
     */
    public AddServiceGroupEvent() {
    }

    public String getState() {
        return State;
    }
}
