/*
 * Holds a state, a key and a DynamicPerson list in the field Fan, as an IEvent. Only getters are
 * declared, so a new instance returns null from each.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicPerson;

import java.util.List;

public class GetFansOthersEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String Key;
    private List<DynamicPerson> Fan;


    public String getState() {
        return State;
    }


    public String getKey() {
        return Key;
    }


    public List<DynamicPerson> getFan() {
        return Fan;
    }


}
