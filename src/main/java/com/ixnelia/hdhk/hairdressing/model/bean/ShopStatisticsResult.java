/*
 * Carries per-shop statistics as a serializable, read-only value: shop identity and address, order
 * count and total, user and shop break figures, an add-up figure, a confirm count, barber break
 * count and ID, images and a user nickname. No setter or constructor assigns any field, so every
 * value comes from outside these methods and is exposed only through getters.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

public class ShopStatisticsResult implements Serializable {
    /**
     * Kept at 1L; changing it stops instances written with the old value from deserializing.
     */
    private static final long serialVersionUID = 1L;
    private String ID;
    private String ShopCode;
    private String Name;
    private String Address;
    private String OrderNum;
    private String OrderTotal;


    private String UserBreakNum;
    private String UserBreakTotal;
    private String ShopFlag;
    private String ShopBreakTotal;
    private String Addup;
    private String ConfirmNum;
    private String Flag;
    private String BarberBreakNum;
    private String BarberID;
    private List<Images> Img;
    private String UserNickName;

    public String getFlag() {
        return Flag;
    }

    public String getID() {
        return ID;
    }

    public String getShopCode() {
        return ShopCode;
    }

    public String getName() {
        return Name;
    }

    public String getAddress() {
        return Address;
    }

    public String getOrderNum() {
        return OrderNum;
    }

    public String getOrderTotal() {
        return OrderTotal;
    }

    public String getUserBreakTotal() {
        return UserBreakTotal;
    }

    public String getShopBreakTotal() {
        return ShopBreakTotal;
    }

    public String getAddup() {
        return Addup;
    }

    public String getConfirmNum() {
        return ConfirmNum;
    }

    public String getUserBreakNum() {
        return UserBreakNum;
    }

    public String getBarberBreakNum() {
        return BarberBreakNum;
    }

    public String getBarberID() {
        return BarberID;
    }

    /**
     * Hands out the stored list reference, so edits by the caller alter this result.
     */
    public List<Images> getImg() {
        return Img;
    }

    public String getShopFlag() {
        return ShopFlag;
    }

    public String getUserNickName() {
        return UserNickName;
    }
}
