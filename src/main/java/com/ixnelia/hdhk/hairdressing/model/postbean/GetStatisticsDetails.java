/*
 * Shop statistics detail query: ShopID and Type, a BeginTime to EndTime range, Offset and Count
 * paging and a Key, seven strings taken in this order.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取综合统计明细 (0x6007)
 */
public class GetStatisticsDetails {
	private String ShopID;
	private String Type;
	private String BeginTime;
	private String EndTime;
	private String Offset;
	private String Count;
	private String Key;

	public GetStatisticsDetails(String shopID, String type, String beginTime, String endTime, String offset, String count, String key) {
		ShopID = shopID;
		Type = type;
		BeginTime = beginTime;
		EndTime = endTime;
		Offset = offset;
		Count = count;
		Key = key;
	}
}
