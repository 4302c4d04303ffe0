/*
 * Type, Time, Count and Key strings, all fixed at construction and readable only through
 * reflection.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取记账客户列表 (0x6400)
 */
public class GetAddressBook {
	private String Type;
	private String Time;
	private String Count;
	private String Key;

	public GetAddressBook(String type, String time, String count, String key) {
		Type = type;
		Time = time;
		Count = count;
		Key = key;
	}
}
