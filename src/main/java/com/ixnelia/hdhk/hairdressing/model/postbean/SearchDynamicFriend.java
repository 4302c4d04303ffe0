/*
 * Friend search request: the User string plus Action, Time, Count and Key, all set once in the
 * constructor.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 动态搜索好友 (0x6101)
 */
public class SearchDynamicFriend {
	private String User;
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	public SearchDynamicFriend(String user, String action, String time, String count, String key) {
		User = user;
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
