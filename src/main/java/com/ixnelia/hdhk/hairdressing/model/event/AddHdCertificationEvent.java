/*
 * Carries only a state string, exposed by one getter and assigned nowhere in the class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 添加理发认证
 */

public class AddHdCertificationEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;

    public String getState() {
        return State;
    }
}
