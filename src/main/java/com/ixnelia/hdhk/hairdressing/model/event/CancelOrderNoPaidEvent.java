/*
 * Carries a state string and an order ID; both fields have getters and no setters.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 未支付的时候取消 订单
 */
public class CancelOrderNoPaidEvent implements IEvent {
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
