/*
 * Recommendation list request with Action, Time, Count and Key strings, assigned once and readable
 * only by reflection.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取发型推荐列表 (0x6210)
 */
public class GetHairStyleRecommend {
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	public GetHairStyleRecommend(String action, String time, String count, String key) {
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
