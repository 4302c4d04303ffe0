/*
 * Carries a request to change a shop's open state: the shop ID, a flag and a reason text. All
 * three are strings set by the constructor and exposed through getters and setters.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 暂停营业
 */

public class OpenCloseStore {
    private String ShopID;
    private String Flag;
    private String OpenReason;

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public String getOpenReason() {
        return OpenReason;
    }

    public void setOpenReason(String openReason) {
        OpenReason = openReason;
    }

    public OpenCloseStore(String shopID, String flag, String openReason) {
        ShopID = shopID;
        Flag = flag;
        OpenReason = openReason;
    }
}
