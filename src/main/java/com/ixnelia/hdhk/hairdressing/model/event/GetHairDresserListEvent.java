/*
 * Holds a state and a list of HairDresser beans in Barbers, as an IEvent, read through two
 * getters.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;

import java.util.List;

public class GetHairDresserListEvent implements IEvent {
    /**
     * serialVersionUID:序列化 ID
     */
    private static final long serialVersionUID = 5355451525326214919L;
    private String State;
    private List<HairDresser> Barbers;

    public String getState() {
        return State;
    }

    public List<HairDresser> getBarbers() {
        return Barbers;
    }
}
