/*
 * Hairstyle search filtered by Sex, HairLength and Type and paged with Action, Time, Count and
 * Key; seven String parameters, so their order is unchecked.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 搜索发型 (0x6200)
 */
public class GetSearchHairstyleResult {
	private String Sex;
	private String HairLength;
	private String Type;
	private String Action;
	private String Time;
	private String Count;
	private String Key;

	public GetSearchHairstyleResult(String sex, String hairLength, String type, String action, String time, String count, String key) {
		Sex = sex;
		HairLength = hairLength;
		Type = type;
		Action = action;
		Time = time;
		Count = count;
		Key = key;
	}
}
