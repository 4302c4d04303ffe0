/*
 * Wraps the shop ID whose time-slot policy is requested, set by the constructor or the setter.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取本店时间段的策略
 */

public class GetStoreTimeManager {
    private String ShopID;

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopId) {
        ShopID = shopId;
    }

    public GetStoreTimeManager(String shopId) {
        ShopID = shopId;
    }
}
