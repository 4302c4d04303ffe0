/*
 * Post list request filtered by CircleType and paged with Action, Time, Count and Key strings, all
 * fixed at construction.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取用户动态列表 (0x6108)
 */
public class GetDynamicList {
	private String CircleType;
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	public GetDynamicList(String circleType, String action, String time, String count, String key) {
		CircleType = circleType;
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
