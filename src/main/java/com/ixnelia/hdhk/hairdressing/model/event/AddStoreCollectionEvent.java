/*
 * Carries a state string, the shop ID and its collect count as text; the fields have getters only.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * 给门店收藏取消收藏
 */
public class AddStoreCollectionEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String ShopID;
    private String CollectNums;

    public String getState() {
        return State;
    }

    public String getShopID() {
        return ShopID;
    }
    public String getCollectNums() {
        return CollectNums;
    }
}
