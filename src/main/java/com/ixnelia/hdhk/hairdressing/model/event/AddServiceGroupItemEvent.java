/*
 * Carries a state string and an item ID; the explicit empty constructor keeps no-argument creation
 * possible if other constructors are added.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 获取服务组装成员
 */
public class AddServiceGroupItemEvent implements IEvent{
    private static final long serialVersionUID = 1L;
    private String State;
    private String ItemID;
    public AddServiceGroupItemEvent() {
    }

    public String getState() {
        return State;
    }

    public String getItemID() {
        return ItemID;
    }
}
