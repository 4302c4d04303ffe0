/*
 * Holds a state, a key and a list of DynamicHistroy entries in the field HisDynamic, as an IEvent.
 * Only getters exist, so these values cannot be changed through this class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicHistroy;

import java.util.List;

public class GetDynamicHistroyOthersEvent implements IEvent {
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
