/*
 * Holds a state string and a DatePrice list as an IEvent. Nothing in the class assigns either
 * field, so on a new instance both getters return null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DatePrice;

import java.util.List;

public class GetDatePriceEvent implements IEvent {

    private static final long serialVersionUID = 1L;
    private String State;
    private List<DatePrice> Specify;

    public String getState() {
        return State;
    }

    public List<DatePrice> getSpecify() {
        return Specify;
    }

}
