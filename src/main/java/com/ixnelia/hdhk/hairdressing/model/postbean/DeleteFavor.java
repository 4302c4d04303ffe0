/*
 * Wraps the single offer ID that identifies which saved coupon to remove, set by the constructor
 * or the setter.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 删除收藏的优惠券
 */

public class DeleteFavor {
    //(ShopOffID: 优惠项目ID);
    private String ShopOffID;

    public DeleteFavor(String shopOffID) {
        ShopOffID = shopOffID;
    }

    public String getShopOffID() {
        return ShopOffID;
    }

    public void setShopOffID(String shopOffID) {
        ShopOffID = shopOffID;
    }
}
