/*
 * Request for who collected one post, keyed by DyID, with Action, Time, Count and Key strings
 * fixed at construction.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取动态收藏列表 (0x610F)
 */
public class GetDynamicCollectionPerson {
	private String DyID;
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	public GetDynamicCollectionPerson(String dyID, String action, String time, String count, String key) {
		DyID = dyID;
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
