/*
 * Holds a shop ID and a flag string. The class gives the flag no meaning and accepts any value
 * through the constructor or setFlag.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

public class SetRestDay {
    private String ShopID;
    private String Flag;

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

    public SetRestDay(String shopID, String flag) {
        ShopID = shopID;
        Flag = flag;
    }
}
