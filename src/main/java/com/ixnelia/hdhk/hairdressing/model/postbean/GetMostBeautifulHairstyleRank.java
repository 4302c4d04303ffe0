/*
 * Ranking page request: Offset, Count and Key strings, set in the constructor with no accessors.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取最美发型榜单 (0x6320)
 */
public class GetMostBeautifulHairstyleRank {
	private String Offset;
	private String Count;
	private String Key;

	public GetMostBeautifulHairstyleRank(String offset, String count, String key) {
		Offset = offset;
		Count = count;
		Key = key;
	}
}
