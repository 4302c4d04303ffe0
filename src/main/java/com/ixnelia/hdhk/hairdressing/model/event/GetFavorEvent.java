/*
 * Holds a state and a list of Favor beans in the field ShopOff, as an IEvent. Both are reachable
 * only through getters.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;

import java.util.List;

public class GetFavorEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private List<Favor> ShopOff;


    public String getState() {
        return State;
    }


    public List<Favor> getShopOff() {
        return ShopOff;
    }


}
