/*
 * Request for who praised the post named by DyID, with Action, Time, Count and Key strings
 * assigned once in the constructor.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取动态点赞列表 (0x610B)
 */
public class GetDynamicPraisePerson {
	private String DyID;
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	public GetDynamicPraisePerson(String dyID, String action, String time, String count, String key) {
		DyID = dyID;
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
