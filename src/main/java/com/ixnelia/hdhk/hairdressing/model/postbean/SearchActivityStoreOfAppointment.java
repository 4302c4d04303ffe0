/*
 * Store search request with eleven string fields: an ad slot ID, province, city and area codes, a
 * name, longitude and latitude, then Action, Offset, Count and Key. All are Strings, so a swapped
 * pair such as longitude and latitude still compiles.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 搜索广告位店铺列表：主页 (0x0263) 和预约 (0x0303)
 */
public class SearchActivityStoreOfAppointment {
	private String AdID;
	private String ProvinceCode;
	private String CityCode;
	private String AreaCode;
	private String Name;
	private String Longitude;
	private String Latitude;
	private String Action;
	private String Offset;
	private String Count;
	private String Key;

	public SearchActivityStoreOfAppointment(String adID, String provinceCode, String cityCode, String areaCode, String name, String longitude, String latitude, String action, String offset, String count, String key) {
		AdID = adID;
		ProvinceCode = provinceCode;
		CityCode = cityCode;
		AreaCode = areaCode;
		Name = name;
		Longitude = longitude;
		Latitude = latitude;
		Action = action;
		Offset = offset;
		Count = count;
		Key = key;
	}
}
