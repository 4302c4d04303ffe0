/*
 * Bundles a store search as ten strings: region codes, a name, coordinates, an action, paging
 * values and a key. They are all set once by the constructor, as the class has no getters or
 * setters.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

public class SearchStore {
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

    /**
     * Arguments map one-to-one onto fields in declaration order, so callers must pass the
     * longitude before the latitude.
     */
    public SearchStore(String provinceCode, String cityCode, String areaCode, String name, String longitude, String latitude, String action, String offset, String count, String key) {
        this.ProvinceCode = provinceCode;
        this.CityCode = cityCode;
        this.AreaCode = areaCode;
        this.Name = name;
        this.Longitude = longitude;
        this.Latitude = latitude;
        this.Action = action;
        this.Offset = offset;
        this.Count = count;
        this.Key = key;
    }
}
