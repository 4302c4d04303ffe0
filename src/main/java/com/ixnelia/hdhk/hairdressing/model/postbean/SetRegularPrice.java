/*
 * Pairs an item ID with a single current cost, both as strings, so the cost is passed on as text
 * with no rounding or format check here.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

public class SetRegularPrice {
    private String ItemID;
    private String NowCost;

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public String getNowCost() {
        return NowCost;
    }

    public void setNowCost(String nowCost) {
        NowCost = nowCost;
    }

    public SetRegularPrice(String itemID, String nowCost) {
        ItemID = itemID;
        NowCost = nowCost;
    }
}
