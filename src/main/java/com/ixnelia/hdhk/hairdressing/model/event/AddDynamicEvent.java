/*
 * Carries a state string and a list of Dynamic items; both are only readable here, since nothing
 * in the class assigns them.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;

import java.util.List;

/**
 * 发布动态
 */

public class AddDynamicEvent implements IEvent {

    private static final long serialVersionUID = 1L;
    private String State;
    private List<Dynamic> Dynamic;

    public String getState() {
        return State;
    }


    public List<Dynamic> getDynamic() {
        return Dynamic;
    }
}
