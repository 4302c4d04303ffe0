/*
 * Three strings fixed at construction; nothing checks that CloseTime comes after OpenTime or that
 * either one parses.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 设置营业时间：美容店 (0x6354) 或蓝海 (0x0284, ShopID null)
 */
public class SetStoreBusinessTime {
	private String ShopID;
	private String OpenTime;
	private String CloseTime;

	public SetStoreBusinessTime(String shopID, String openTime, String closeTime) {
		ShopID = shopID;
		OpenTime = openTime;
		CloseTime = closeTime;
	}
}
