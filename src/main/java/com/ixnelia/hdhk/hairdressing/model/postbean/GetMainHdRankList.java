/*
 * Describes a request for the home-page hairdresser ranking: a type, coordinates, province and
 * city codes, offset and count for paging, and a key.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取首页美发师排行榜列表
 */

public class GetMainHdRankList {
    //Longitude : 经度  Latitude : 纬度 Offset : 偏移 Count : 拉取个数
    private String Type;
    private String Longitude;
    private String Latitude;
    private String ProvinceCode;
    private String CityCode;
    private String Offset;
    private String Count;
    private String Key;

    /**
     * Fixes all eight values here, in field order; the class has no accessors.
     */
    public GetMainHdRankList(String type, String longitude, String latitude, String provinceCode, String cityCode, String offset, String count, String key) {
        Type = type;
        Longitude = longitude;
        Latitude = latitude;
        ProvinceCode = provinceCode;
        CityCode = cityCode;
        Offset = offset;
        Count = count;
        Key = key;
    }

}
