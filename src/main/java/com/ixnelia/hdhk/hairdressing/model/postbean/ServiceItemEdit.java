/*
 * Describes an edit to a service item: its directory and item IDs, name, prime and current cost,
 * time consumed, description, a URL and a list of Images. Every field has a getter and setter, and
 * the constructor fills all nine in declaration order.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

public class ServiceItemEdit {
    private String DirID;
    private String ItemID;
    private String ItemName;
    /**
     * Costs are kept as text and no arithmetic or format check happens here, so "58.00" and "58"
     * are different values to this class.
     */
    private String PrimeCost;
    private String NowCost;
    private String TimeConsume;
    private String Descr;
    private String Url;
    /**
     * The list given to the constructor or setImg is stored by reference, not copied, so later
     * changes to it show through getImg, and a null list stays null.
     */
    private List<Images> Img;

    public String getDirID() {
        return DirID;
    }

    public void setDirID(String dirID) {
        DirID = dirID;
    }

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getPrimeCost() {
        return PrimeCost;
    }

    public void setPrimeCost(String primeCost) {
        PrimeCost = primeCost;
    }

    public String getNowCost() {
        return NowCost;
    }

    public void setNowCost(String nowCost) {
        NowCost = nowCost;
    }

    public String getTimeConsume() {
        return TimeConsume;
    }

    public void setTimeConsume(String timeConsume) {
        TimeConsume = timeConsume;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public List<Images> getImg() {
        return Img;
    }

    public void setImg(List<Images> img) {
        Img = img;
    }

    public ServiceItemEdit(String dirID, String itemID, String itemName, String primeCost, String nowCost, String timeConsume, String descr, String url, List<Images> img) {
        DirID = dirID;
        ItemID = itemID;
        ItemName = itemName;
        PrimeCost = primeCost;
        NowCost = nowCost;
        TimeConsume = timeConsume;
        Descr = descr;
        Url = url;
        Img = img;
    }
}
