/*
 * Wraps the shop ID whose service items are requested; the constructor and the setter assign the
 * same field.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取门店所有执行服务项
 */

public class GetStoreAllServiceItem {
    //(ShopID: 店铺ID)
    private String ShopID;

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopId) {
        ShopID = shopId;
    }

    public GetStoreAllServiceItem(String shopId) {
        ShopID = shopId;
    }
}
