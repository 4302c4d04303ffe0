/*
 * Gathers a hairdresser's identity, shop location, opening hours, payment account, link and
 * licence images into one object. The class has no getters or setters, so every value is fixed by
 * the single constructor.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

/**
 * 提交理发师身份证和店铺营业执照
 *  AddHdCervification 录入美发师身份证、名片
 */

public class AddHdCervification {
    //（RealName:美发师的全名；IDCard:美发师的身份证号；ShopName:店铺名称;ShopAddr:店铺地址；Longitude:经度；Latitude:纬度；Position:1=职位;OpenTime:开始营业时间；CloseTime:结束营业时间；RecvType: 收款方式：1=支付宝 2=微信 3=余额 ；RecvAcc:收款账户；RecvAccName:收款账户名称；Url 点击营业执照点击时跳转的url；ICImg	营业执照:格式{"FlushDate":"","Url":"","Width":100,"Height":100}）
    private String RealName;
    private String IDCard;
    private String ShopName;
    private String ShopAddr;
    private String Longitude;
    private String Latitude;
    private String OpenTime;
    private String CloseTime;
    private String Position;
    private String RecvType;
    private String RecvAcc;
    private String RecvAccName;
    private String Url;
    private List<Images> ICImg;

    /**
     * Arguments come in a different order from the field declarations: position comes before
     * openTime and closeTime. Callers passing positional strings must follow this parameter list,
     * not the field list.
     */
    public AddHdCervification(String realName, String IDCard, String shopName, String shopAddr, String longitude, String latitude, String position, String openTime, String closeTime, String recvType, String recvAcc, String recvAccName, String url, List<Images> ICImg) {
        RealName = realName;
        this.IDCard = IDCard;
        ShopName = shopName;
        ShopAddr = shopAddr;
        Longitude = longitude;
        Latitude = latitude;
        OpenTime = openTime;
        CloseTime = closeTime;
        Position = position;
        RecvType = recvType;
        RecvAcc = recvAcc;
        RecvAccName = recvAccName;
        Url = url;
        this.ICImg = ICImg;
    }
}
