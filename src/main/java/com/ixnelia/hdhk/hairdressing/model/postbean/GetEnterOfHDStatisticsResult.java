/*
 * Statistics query over a BeginTime to EndTime range, paged by Offset and Count, with no Key
 * field.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 蓝海用户入驻综合统计结果V2 (0x6009)
 */
public class GetEnterOfHDStatisticsResult {
	private String BeginTime;
	private String EndTime;
	private String Offset;
	private String Count;

	public GetEnterOfHDStatisticsResult(String beginTime, String endTime, String offset, String count) {
		BeginTime = beginTime;
		EndTime = endTime;
		Offset = offset;
		Count = count;
	}
}
