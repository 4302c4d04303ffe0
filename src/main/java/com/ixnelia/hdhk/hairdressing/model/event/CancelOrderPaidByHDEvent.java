/*
 * Has the same two fields as the unpaid-cancel event, state and order ID, as a distinct type so
 * the two cancellation cases can be handled separately.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 理发师 取消 支付订单的事件
 */
public class CancelOrderPaidByHDEvent implements IEvent {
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
