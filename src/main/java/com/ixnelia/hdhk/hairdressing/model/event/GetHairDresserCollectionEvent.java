/*
 * Holds a state, a key and a list of HairDresser beans in Barber, as an IEvent. The class has no
 * setters, and no code here assigns a field.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;

import java.util.List;

public class GetHairDresserCollectionEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String Key;
    private List<HairDresser> Barber;


    public String getState() {
        return State;
    }


    public String getKey() {
        return Key;
    }


    public List<HairDresser> getBarber() {
        return Barber;
    }


}
