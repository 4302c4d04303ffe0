/*
 * Carries the result of cancelling an order: a state string, an in-limit-time flag and five money
 * or integral amounts, all as text.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/*
 *取消 在有效时间内 订单的事件
 */
public class CancelOrderLimitTimeEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    /**
     * IsInLimitTime is a string, so callers compare its text rather than test a boolean; it stays
     * null if never set.
     */
    private String IsInLimitTime;
    private String BreakMoney;
    private String ReIngegral;
    private String ReMoney;
    private String BreakUseMoney;
    private String BreakUseIntegral;


    public String getState() {
        return State;
    }

    public String getIsInLimitTime() {
        return IsInLimitTime;
    }

    public String getBreakMoney() {
        return BreakMoney;
    }

    public String getReIngegral() {
        return ReIngegral;
    }

    public String getReMoney() {
        return ReMoney;
    }

    public String getBreakUseMoney() {
        return BreakUseMoney;
    }

    public String getBreakUseIntegral() {
        return BreakUseIntegral;
    }
}
