/*
 * Fan list request with two constructors that differ only in whether UserID is set; Action, Time,
 * Count and Key are assigned alike in both.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取粉丝列表：自己的 (0x611A) 或他人的 (0x611C)
 */
public class GetFans {
	private String UserID;
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	/**
	 * Own-list form: UserID stays null.
	 */
	public GetFans(String action, String time, String count, String key) {
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}

	public GetFans(String userID, String action, String time, String count, String key) {
		UserID = userID;
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
