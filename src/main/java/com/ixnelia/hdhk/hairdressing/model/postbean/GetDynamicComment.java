/*
 * Comment list request for the post named by DyID, paged with Action, Time, Count and Key, all set
 * in the constructor.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取动态评论列表 (0x6112)
 */
public class GetDynamicComment {
	private String DyID;
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	public GetDynamicComment(String dyID, String action, String time, String count, String key) {
		DyID = dyID;
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
