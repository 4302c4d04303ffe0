/*
 * Repost list request for one DyID, plus Action, Time, Count and Key strings that cannot be read
 * back through methods.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取动态转发列表 (0x6105)
 */
public class GetDynamicTrans {
	private String DyID;
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	public GetDynamicTrans(String dyID, String action, String time, String count, String key) {
		DyID = dyID;
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
