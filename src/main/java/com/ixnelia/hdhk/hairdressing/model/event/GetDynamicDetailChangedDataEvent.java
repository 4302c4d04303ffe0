/*
 * Holds a state and a Dynamic list as an IEvent. The field named Dynamic can share the element
 * type's name because Java keeps field and type names apart.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;

import java.util.List;

public class GetDynamicDetailChangedDataEvent implements IEvent {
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
