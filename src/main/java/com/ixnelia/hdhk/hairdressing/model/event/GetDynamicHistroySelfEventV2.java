/*
 * Holds a state, a key and a HisDynamic list of Dynamic beans as an IEvent. Access is read-only,
 * since the class declares no setters or constructor.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;

import java.util.List;

public class GetDynamicHistroySelfEventV2 implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String Key;
    private List<Dynamic> HisDynamic;


    public String getState() {
        return State;
    }


    public String getKey() {
        return Key;
    }


    public List<Dynamic> getHisDynamic() {
        return HisDynamic;
    }


}
