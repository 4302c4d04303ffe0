/*
 * Review list request for the user named by UserID, narrowed by Type and paged with Action, Time,
 * Count and Key; six Strings taken in this order.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取相应用户id的发型师评论列表 (0x019D)
 */
public class GetJudgementOfHDByUserId {
	private String UserID;
	private String Type;
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	public GetJudgementOfHDByUserId(String userID, String type, String action, String time, String count, String key) {
		UserID = userID;
		Type = type;
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
