/*
 * Per-barber statistics query: BarberID and a BeginTime to EndTime range, paged by Offset and
 * Count, all strings fixed at construction.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取发型师综合统计结果V2 (0x600C)
 */
public class GetHDManagerStatisticsResult {
	private String BarberID;
	private String BeginTime;
	private String EndTime;
	private String Offset;
	private String Count;

	public GetHDManagerStatisticsResult(String barberID, String beginTime, String endTime, String offset, String count) {
		BarberID = barberID;
		BeginTime = beginTime;
		EndTime = endTime;
		Offset = offset;
		Count = count;
	}
}
