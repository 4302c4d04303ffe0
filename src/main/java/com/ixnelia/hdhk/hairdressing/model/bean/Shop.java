/*
 * Holds one shop's details as a serializable value object. It covers identity, opening hours and
 * open state, location text and coordinates, collection status and counts, image and logo lists,
 * and flag and reason fields. Every scalar is kept as a String, so counts, coordinates and
 * distance must be parsed by callers. Only Flag, OpenTime, CloseTime, Detail, Logo, OpenFlag,
 * OpenReason, IsCollect and Img have setters. The other fields are never assigned inside this
 * class and stay null unless filled by code outside these methods.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

public class Shop implements Serializable {

    /**
     * Fixed at 1L so that instances serialized earlier still deserialize while the field layout
     * stays compatible; changing it makes previously written data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String ID;
    private String ShopCode;
    private String Name;
    private String OrderNum;
    private String OpenTime;
    private String CloseTime;
    private String OpenFlag;
    private String OpenReason;
    private String Province;
    private String City;
    private String Area;
    private String Address;
    private String IDCard;
    private String Admin;
    private String Detail;
    private String IsCollect;
    private String CollectNums;
    /**
     * Longitude and Latitude are plain strings, so any distance arithmetic has to parse them
     * first, and a null or non-numeric value only fails at that parsing step.
     */
    private String Longitude;
    private String Latitude;
    private List<Images> Img;
    private List<Images> Logo;
    private String Flag;
    private String Reason;
    private String Distance;

    private String CollectTime;
    private String HasOff;
    private String Time;
    private String IsBoss;

    public String getIsBoss() {
        return IsBoss;
    }

    public String getFlag() {
        return Flag;
    }

    public String getTime() {
        return Time;
    }

    public void setFlag(String flag) {
        Flag = flag;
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

    public String getOrderNum() {
        return OrderNum;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public String getCloseTime() {
        return CloseTime;
    }

    public String getProvince() {
        return Province;
    }

    public String getCity() {
        return City;
    }

    public String getArea() {
        return Area;
    }

    public String getAddress() {
        return Address;
    }

    public String getIDCard() {
        return IDCard;
    }

    public String getAdmin() {
        return Admin;
    }

    public String getDetail() {
        return Detail;
    }

    public String getIsCollect() {
        return IsCollect;
    }

    public String getCollectNums() {
        return CollectNums;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it change
     * this shop's images too; getLogo behaves the same way.
     */
    public List<Images> getImg() {
        return Img;
    }

    public List<Images> getLogo() {
        return Logo;
    }

    public String getReason() {
        return Reason;
    }

    public void setOpenTime(String openTime) {
        OpenTime = openTime;
    }

    public void setCloseTime(String closeTime) {
        CloseTime = closeTime;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getDistance() {
        return Distance;
    }

    public String getCollectTime() {
        return CollectTime;
    }

    public String getHasOff() {
        return HasOff;
    }

    public void setLogo(List<Images> logo) {
        Logo = logo;
    }

    public String getOpenFlag() {
        return OpenFlag;
    }

    public String getOpenReason() {
        return OpenReason;
    }

    public void setOpenFlag(String openFlag) {
        OpenFlag = openFlag;
    }

    public void setOpenReason(String openReason) {
        OpenReason = openReason;
    }

    public void setIsCollect(String isCollect) {
        IsCollect = isCollect;
    }

    public void setImg(List<Images> img) {
        Img = img;
    }
}
