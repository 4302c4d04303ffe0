/*
 * Carries a search with coordinates and paging as six strings that can only be set through the
 * constructor, since this class has no getters or setters to read them back or change them.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

public class SearchHairdresser {
    private String User;
    private String Longitude;
    private String Latitude;
    private String Offset;
    private String Count;
    private String Key;

    public SearchHairdresser(String user, String longitude, String latitude, String offset, String count, String key) {
        this.User = user;
        this.Longitude = longitude;
        this.Latitude = latitude;
        this.Offset = offset;
        this.Count = count;
        this.Key = key;
    }
}
