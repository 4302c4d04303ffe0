/*
 * Holds a state, a key and a HisDynamic list whose elements are Dynamic beans, as an IEvent. No
 * code in the class writes any of the three fields.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;

import java.util.List;

public class GetDynamicHistroyOthersEventV2 implements IEvent {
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
