/*
 * Bundles a user's application to become a hairdresser: profile details, identity, shop address
 * and coordinates, opening hours, payment account, a link and the certification images. It has no
 * accessors, so all values come from the one constructor and the class offers no way to change
 * them afterwards.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

/**
 * 用户申请成为理发师
 * ApplyHairdresser 申请入驻(NickName:用户的昵称；Sex: 1=男 0=女；Contact: 用户的联系方式；Desc: 最牛B的成词文案简介；ICImg: 认证图片;RealName: 真实姓名；IDCard:身份证号码；ShopName: 店名；Position: 1=管理；ShopAddr: 店地址；Longitude: 经度；Latitude: 纬度；OpenTime: 营业开始时间HH:mm；CloseTime: 营业结束时间HH:mm；RecvAcc: 收款账号；RecvAccName: 收款人)
 */

public class ApplyHairdresser {
    private List<Images> ICImg;
    private String NickName;
    private String Sex;
    private String Contact;
    private String Desc;
    private String RealName;
    private String IDCard;
    private String ShopName;
    private String Position;
    private String ShopAddr;
    private String Longitude;
    private String Latitude;
    private String OpenTime;
    private String CloseTime;
    private String RecvAcc;
    private String RecvAccName;
    private String Url;

    /**
     * The image list is the last parameter even though ICImg is the first field, and url comes
     * just before it. Callers pass seventeen values in exactly this order.
     */
    public ApplyHairdresser(String nickName, String sex, String contact, String desc, String realName, String IDCard, String shopName, String position, String shopAddr, String longitude, String latitude, String openTime, String closeTime, String recvAcc, String recvAccName, String url, List<Images> ICImg) {
        this.ICImg = ICImg;
        NickName = nickName;
        Sex = sex;
        Contact = contact;
        Desc = desc;
        RealName = realName;
        this.IDCard = IDCard;
        ShopName = shopName;
        Position = position;
        ShopAddr = shopAddr;
        Longitude = longitude;
        Latitude = latitude;
        OpenTime = openTime;
        CloseTime = closeTime;
        RecvAcc = recvAcc;
        RecvAccName = recvAccName;
        Url = url;
    }
}
