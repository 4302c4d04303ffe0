/*
 * Follow list request with two constructors that differ only in whether UserID is set; the other
 * four strings are assigned the same way in both.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取关注列表：自己的 (0x6116) 或他人的 (0x6118)
 */
public class GetAttention {
	private String UserID;
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	/**
	 * Own-list form: UserID stays null.
	 */
	public GetAttention(String action, String time, String count, String key) {
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}

	public GetAttention(String userID, String action, String time, String count, String key) {
		UserID = userID;
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
