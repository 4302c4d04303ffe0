/*
 * Ranking request by Type, paged with Offset and Count rather than a time value, plus a Key
 * string.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 发型盛典排行 (0x6308)
 */
public class GetHDFestivalRank {
	private String Type;
	private String Offset;
	private String Count;
	private String Key;

	public GetHDFestivalRank(String type, String offset, String count, String key) {
		Type = type;
		Offset = offset;
		Count = count;
		Key = key;
	}
}
