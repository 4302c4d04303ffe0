/*
 * Holds a wide record as an IEvent: names, contact and account details, shop fields, times,
 * coordinates, flags, and two Images lists. Every field has a getter, and WorkFlag is the only
 * field with a setter. All scalar values, including counts and coordinates, are Strings, so
 * callers convert them before arithmetic or comparison.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

public class GetHDInfoEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String Name;
    private String Position;
    private String Sex;
    private String NickName;
    private String Contact;
    /**
     * UserID and User are separate String fields with separate getters, so one must not be read in
     * place of the other.
     */
    private String UserID;
    private String User;
    private String ShopName;
    /**
     * OrderNum and CollectNum are text counts; Integer.parseInt throws on null or non-numeric
     * content.
     */
    private String OrderNum;
    private String CollectNum;
    private String InShop;
    private String Desc;
    /**
     * OpenTime and CloseTime are raw Strings; their format is not checked here, so parse them
     * before comparing times.
     */
    private String OpenTime;
    private String CloseTime;
    private String PromoteUserIncome;
    private String RecvType;
    private String RecvAccName;
    private String RecvAcc;
    /**
     * Img and ICImg are two separate Images lists, each returned by reference from its own getter.
     */
    private List<Images> Img;
    private String IDCard;
    private String LoginType;
    private String Reason;
    private String ShopAddr;
    private String RealName;
    /**
     * Longitude and Latitude are Strings; Double.parseDouble is needed before any distance math,
     * and it throws on null.
     */
    private String Longitude;
    private String Latitude;
    private String WorkFlag;
    private List<Images> ICImg;

    public String getState() {
        return State;
    }

    public String getName() {
        return Name;
    }

    public String getPosition() {
        return Position;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUser() {
        return User;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getOrderNum() {
        return OrderNum;
    }

    public String getCollectNum() {
        return CollectNum;
    }

    public String getInShop() {
        return InShop;
    }

    public String getDesc() {
        return Desc;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public String getCloseTime() {
        return CloseTime;
    }

    public List<Images> getImg() {
        return Img;
    }

    public String getLoginType() {
        return LoginType;
    }

    public String getReason() {
        return Reason;
    }

    public String getSex() {
        return Sex;
    }

    public String getContact() {
        return Contact;
    }

    public String getRealName() {
        return RealName;
    }

    public String getShopAddr() {
        return ShopAddr;
    }

    public String getRecvType() {
        return RecvType;
    }

    public String getRecvAccName() {
        return RecvAccName;
    }

    public String getRecvAcc() {
        return RecvAcc;
    }

    public String getIDCard() {
        return IDCard;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getWorkFlag() {
        return WorkFlag;
    }

    public List<Images> getICImg() {
        return ICImg;
    }

    public String getNickName() {
        return NickName;
    }

    /**
     * The only mutator in the class; all other fields keep whatever values the instance was given.
     */
    public void setWorkFlag(String workFlag) {
        WorkFlag = workFlag;
    }

    public String getPromoteUserIncome() {
        return PromoteUserIncome;
    }


}
