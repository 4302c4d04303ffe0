/*
 * Holds a state and a Dynamic list as an IEvent. With only getters and the default constructor, a
 * new instance returns null from both.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;

import java.util.List;

public class GetDynamicHistroyDetailsEvent implements IEvent {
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
