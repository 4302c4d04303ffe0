/*
 * History request for one customer: UserID, Type, Time, Count and Key strings, set once in the
 * constructor.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取记账客户服务项目历史 (0x6408)。Type and Key both take TYPE_SERVICE or TYPE_APPOINT.
 */
public class GetBookCustomerServiceHistroy {
	/** 服务历史 */
	public static final String TYPE_SERVICE = "0";
	/** 预约历史 */
	public static final String TYPE_APPOINT = "1";

	/**
	 * Nothing ties Type or Key to the two constants; any string passed in is stored as is.
	 */
	private String UserID;
	private String Type;
	private String Time;
	private String Count;
	private String Key;

	public GetBookCustomerServiceHistroy(String userID, String type, String time, String count, String key) {
		UserID = userID;
		Type = type;
		Time = time;
		Count = count;
		Key = key;
	}
}
