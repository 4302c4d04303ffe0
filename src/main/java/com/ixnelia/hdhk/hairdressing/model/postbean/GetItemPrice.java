/*
 * Wraps a single item ID for a price lookup, assigned by the constructor or replaced by the
 * setter.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取项目价格
 */

public class GetItemPrice {

    /**
     * ItemID : 5
     */

    private String ItemID;

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public GetItemPrice(String itemID) {
        ItemID = itemID;
    }
}
