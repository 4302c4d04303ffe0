/*
 * Carries a state string and a DatePrice list under WeekCycle. Nothing here assigns them, so each
 * getter returns null until they are filled from outside.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DatePrice;

import java.util.List;

public class GetPriceModeWeekEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private List<DatePrice> WeekCycle;

    public String getState() {
        return State;
    }

    public List<DatePrice> getWeekCycle() {
        return WeekCycle;
    }
}
