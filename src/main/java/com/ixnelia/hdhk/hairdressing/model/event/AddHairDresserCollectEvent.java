/*
 * Carries a state string, the barber's user ID and the updated collect count as text; every field
 * has only a getter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 给理发师点赞或取消点赞的事件
 */
public class AddHairDresserCollectEvent implements IEvent{
    private static final long serialVersionUID = 1L;
    private String State;
    private String BarberUserID;
    private String CollectNums;

    public String getState() {
        return State;
    }

    public String getBarberUserID() {
        return BarberUserID;
    }

    public String getCollectNums() {
        return CollectNums;
    }
}
