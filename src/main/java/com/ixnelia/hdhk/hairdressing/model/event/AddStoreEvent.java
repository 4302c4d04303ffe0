/*
 * Carries a state string plus the shop ID and shop code of a submitted shop; no method here
 * assigns them.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 提交门店事件
 */
public class AddStoreEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String ShopID;
    private String ShopCode;

    public String getState() {
        return State;
    }

    public String getShopID() {
        return ShopID;
    }

    public String getShopCode() {
        return ShopCode;
    }
}
