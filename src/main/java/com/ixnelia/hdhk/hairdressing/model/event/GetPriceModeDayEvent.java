/*
 * Carries a state string and a TimePrice list under Fragment. Nothing here assigns them, so each
 * getter returns null until they are filled from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.TimePrice;

import java.util.List;

public class GetPriceModeDayEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private List<TimePrice> Fragment;

    public String getState() {
        return State;
    }

    public List<TimePrice> getFragment() {
        return Fragment;
    }
}
