/*
 * Holds a state, a key and a Dynamic list as an IEvent, readable only through getters.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;

import java.util.List;

public class GetDynamicEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String Key;
    private List<Dynamic> Dynamic;

    public String getState() {
        return State;
    }

    public String getKey() {
        return Key;
    }


    /**
     * Returns the stored list itself, so a caller's changes alter this event's contents.
     */
    public List<Dynamic> getDynamic() {
        return Dynamic;
    }


}
