/*
 * Holds a state, a key and a HisDynamic list of DynamicHistroy entries as an IEvent. It offers
 * only getters, and a freshly built instance returns null from each.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicHistroy;

import java.util.List;

public class GetDynamicHistroySelfEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String Key;
    private List<DynamicHistroy> HisDynamic;


    public String getState() {
        return State;
    }


    public String getKey() {
        return Key;
    }


    public List<DynamicHistroy> getHisDynamic() {
        return HisDynamic;
    }


}
