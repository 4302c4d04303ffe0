/*
 * Post history request with a four-argument constructor that leaves UserID null and a
 * five-argument one that sets it; the remaining fields are assigned identically.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取动态列表：自己的 (0x611E, 0x611F) 或他人的 (0x6120, 0x6121)
 */
public class GetDynamicHistroy {
	private String UserID;
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	/**
	 * UserID stays null in this form.
	 */
	public GetDynamicHistroy(String action, String time, String count, String key) {
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}

	public GetDynamicHistroy(String userID, String action, String time, String count, String key) {
		UserID = userID;
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
