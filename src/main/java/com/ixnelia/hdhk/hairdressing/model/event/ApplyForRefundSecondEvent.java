/*
 * Has the same fields as the first-refund event, state and order ID, as a separate type for the
 * second application.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 申请二次退款成功事件
 */

public class ApplyForRefundSecondEvent implements IEvent {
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
