/*
 * Holds one booking order: the contact name, date and time, and the shop, barber, item and
 * shop-offer IDs. It also holds flags for insurance, points, balance and membership, plus the
 * total cost, all as strings.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 预定某理发师
 * 预约下单(Contact 联系人姓名；Date 预约日期yyyy-MM-dd；Time 预约时间HH:mm;ShopID：预约的店铺ID;BarberID 预约的理发师ID;ItemID 项目ID;ShopOffID 预约优惠店铺ID;IsInsurance: 是否有他保险; Bak :备注; UseIntegral :是否使用积分; UseMoney:是否使用余额; TotalCost:总费用;MemberFlag:是否是会员)
 */

public class AppointItem {

    private String Contact;
    private String Date;
    private String Time;
    private String ShopID;
    private String BarberID;
    private String ItemID;
    private String ShopOffID;
    private String IsInsurance;
    private String Bak;
    private String UseIntegral;
    private String UseMoney;
    private String TotalCost;
    private String MemberFlag;

    /**
     * Takes thirteen strings in the same order as the fields. There are no getters or setters, so
     * changing any value means building a new object.
     */
    public AppointItem(String contact, String date, String time, String shopID, String barberID, String itemID, String shopOffID, String isInsurance, String bak, String useIntegral, String useMoney, String totalCost, String memberFlag) {
        Contact = contact;
        Date = date;
        Time = time;
        ShopID = shopID;
        BarberID = barberID;
        ItemID = itemID;
        ShopOffID = shopOffID;
        IsInsurance = isInsurance;
        Bak = bak;
        UseIntegral = useIntegral;
        UseMoney = useMoney;
        TotalCost = totalCost;
        MemberFlag = memberFlag;
    }
}
