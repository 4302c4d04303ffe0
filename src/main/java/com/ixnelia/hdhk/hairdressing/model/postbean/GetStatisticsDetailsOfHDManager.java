/*
 * Same seven-field shape as the shop statistics detail request, with BarberID in place of ShopID:
 * Type, time range, Offset, Count and Key, all fixed at construction.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取发型师统计明细 (0x600A, 0x600F)
 */
public class GetStatisticsDetailsOfHDManager {
	private String BarberID;
	private String Type;
	private String BeginTime;
	private String EndTime;
	private String Offset;
	private String Count;
	private String Key;

	public GetStatisticsDetailsOfHDManager(String barberID, String type, String beginTime, String endTime, String offset, String count, String key) {
		BarberID = barberID;
		Type = type;
		BeginTime = beginTime;
		EndTime = endTime;
		Offset = offset;
		Count = count;
		Key = key;
	}
}
