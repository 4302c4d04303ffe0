/*
 * Carries a state string and an order ID, each exposed only through a getter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/*
 * 申请授权码事件
 */
public class ApplyPowerEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String OrderID;

    public String getState() {
        return State;
    }

    public String getOrderID() {
        return OrderID;
    }
}
