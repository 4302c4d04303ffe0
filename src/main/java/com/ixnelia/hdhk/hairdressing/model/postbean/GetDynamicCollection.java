/*
 * Four strings (Action, Time, Count, Key) for the collected posts list, set once and not readable
 * through methods.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取收藏动态列表 (0x610E)
 */
public class GetDynamicCollection {
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	public GetDynamicCollection(String action, String time, String count, String key) {
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
