/*
 * Asks for an item's price on a given date by holding the item ID and the date string. Both are
 * set together in the constructor and can be edited through setters.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * GetDatePrice根据日期获取项目价格
 */

public class GetDatePrice {

    /**
     * ItemID : 5
     * Date :
     */

    private String ItemID;
    private String Date;

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public GetDatePrice(String itemID, String date) {
        ItemID = itemID;
        Date = date;
    }
}
