/*
 * Carries a state string and a barber ID, both strings exposed through getters only.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class AddHairDresserEvent implements IEvent {

    private static final long serialVersionUID = 1L;
    private String State;
    private String BarberID;

    public String getState() {
        return State;
    }

    public String getBarberID() {
        return BarberID;
    }
}
