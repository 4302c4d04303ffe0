/*
 * Serializable bean for one booking order, holding shop, barber, user, schedule, price, payment,
 * refund and platform-fee data as strings, plus two lists of Images. It computes nothing: every
 * field has a getter, and only BarberID, AddCost and AddCostFlag have setters. Those three are
 * therefore the only values code can change after the object is filled. It defines no equals or
 * hashCode, so two Orders with the same OrderID are still distinct in collections and comparisons.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

public class Orders implements Serializable{
	private static final long serialVersionUID = 1L;

	private String OrderID; 
    private String ShopID;
    private String OrderCode;
    /**
     * Amounts such as this, TotalCost, UseMoney and RealRecv are strings. Any arithmetic must
     * parse them first, and passing a null value to Double.parseDouble throws
     * NullPointerException.
     */
    private String ItemNowCost;
	private String Contact;//预约手机号
    private String Date;//预约日期
    private String SelectTime;//预约时间
    private String LastTime;//预约时长
    private String Bak;
    private String BarberID;
    /**
     * Because the status is a string, it must be compared with equals, not ==.
     */
    private String Flag;//订单状态
    private String IsSurance;
    private String ShopName;
    private String ShopAddr;
    private String BarberNickName;
    private String ItemName;
    private String TotalCost;
    private String ItemOffCost; 
    private String ItemPrimeCost;
    private String ShopOffType;//店铺促销方式
    private String ShopOffValue;
    private String UseIntegral;
    private String UseMoney;
    private String RealRecv;//实收金额
    private String Time;
    private String TradeCode;//支付交易码
    private String TradeTime;//支付时间
    private String PayTime;
    /**
     * Both image lists are returned as held, without copying, and stay null if never filled.
     */
    private List<Images> Img;//店铺图片集合
    private List<Images> Logo;
    private String UserNickName;
    private String UserID;
    /**
     * The coordinates are strings too and must be parsed before any numeric use.
     */
    private String Latitude;//纬度
    private String Longitude;//经度
    private String City;//所在城市
    /**
     * SuranceMoney and SuranceIntegral are strings like the other amounts and are read only
     * through their getters.
     */
    private String SuranceMoney;
    private String SuranceIntegral;
    private String WhoBreak;
    private String BreakMoney;
    private String BreakBak;
    private String BreakUseMoney;
    private String BreakUseIntegral;
    private String ReIngegral;//全款退款积分
    private String ReMoney;//全款退款现金
    private String AddCost;
    private String AddCostFlag;
    private String IsMember;
    private String MemberFlag;
    private String BarberFlag;
    /**
     * Rate and fee are separate strings; nothing here derives one from the other.
     */
    private String PlatformRate;//平台费率
    private String PlatformFee;//平台费用
    /**
     * Kept as received; this class does not recompute it as time passes.
     */
    private String LeftTime;//距离预约时间
    
    public String getOrderID() {
    	return OrderID;
    }
    public String getShopID(){
    	return ShopID;
    }
    public String getOrderCode() {
    	return OrderCode;
    }
    public String getContact() {
		return Contact;
	}
    public String getDate() {
		return Date;
	}
    public String getSelectTime() {
		return SelectTime;
	}
    public String getBak(){
    	return Bak;
    }
	public String getLastTime(){
		return LastTime;
	}
	public String getIsSurance(){
		return IsSurance;
	}
	public String getShopName() {
		return ShopName;
	}
	public String getShopAddr() {
		return ShopAddr;
	}
    public String getBarberNickName() {
		return BarberNickName;
	}
    public String getItemName() {
		return ItemName;
	}
    public String getItemNowCost() {
		return ItemNowCost;
	}
    public String getItemOffCost() {
		return ItemOffCost;
	}
    public String getItemPrimeCost() {
		return ItemPrimeCost;
	}
    public String getShopOffType() {
		return ShopOffType;
	}
    public String getShopOffValue() {
		return ShopOffValue;
	}
    public String getUseIntegral() {
		return UseIntegral;
	}
    public String getUseMoney() {
		return UseMoney;
	}
    public String getTime(){
    	return Time;
    }
    public String getTotalCost(){
    	return TotalCost;
    }
    public String getTradeCode() {
		return TradeCode;
	}
    public String getTradeTime() {
		return TradeTime;
	}
    public String getPayTime() {
		return PayTime;
	}
    public String getFlag(){
    	return Flag;
    }
    public String getWhoBreak(){
    	return WhoBreak;
    }
    public String getBreakMoney(){
    	return BreakMoney;
    }
    public String getLeftTime(){
    	return LeftTime;
    }
    public List<Images> getImg(){
    	return Img;
    }
    public List<Images> getLogo() {
    	return Logo;
    }
	public String getUserNickName() {
		return UserNickName;
	}
    public String getBreakBak(){
    	return BreakBak;
    }
	public String getBarberID(){
		return this.BarberID;
	}
	/**
	 * Replaces the barber ID only. BarberNickName and BarberFlag keep their old values, so callers
	 * that change the barber must not rely on those two matching.
	 */
	public void setBarberID(String barberId){
		this.BarberID = barberId;
	}
	public String getLatitude() {
		return Latitude;
	}
	public String getLongitude() {
		return Longitude;
	}
	public String getCity(){
		return City;
	}
	public String getSuranceMoney(){
		return SuranceMoney;
	}
	public String getSuranceIntegral(){
		return SuranceIntegral;
	}
	public String getReIngegral(){
		return ReIngegral;
	}
	public String getReMoney(){
		return ReMoney;
	}
	public String getAddCostFlag() {
		return AddCostFlag;
	}
	/**
	 * Flag and amount are set independently, and nothing here keeps them consistent.
	 */
	public void setAddCostFlag(String addCostFlag) {
		this.AddCostFlag = addCostFlag;
	}
	public String getAddCost(){
		return AddCost;
	}
	public void setAddCost(String addCost){
		this.AddCost = addCost;
	}
	public String getBreakUseMoney(){
		return BreakUseMoney;
	}
	public String getBreakUseIntegral(){
		return BreakUseIntegral;
	}
	public String getIsMember(){
		return IsMember;
	}
	public String getMemberFlag(){
		return MemberFlag;
	}
	public String getBarberFlag(){
		return BarberFlag;
	}
	public String getUserID(){
		return UserID;
	}
	public String getRealRecv(){
		return RealRecv;
	}
	public String getPlatformRate(){
		return PlatformRate;
	}
	public String getPlatformFee(){
		return PlatformFee;
	}
}
