/*
 * Holds a state, a key and a DynamicPerson list in the field Fan, as an IEvent. The class declares
 * no setters or constructor, so its values are read-only here.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicPerson;

import java.util.List;

public class GetFansSelfEvent implements IEvent {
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
