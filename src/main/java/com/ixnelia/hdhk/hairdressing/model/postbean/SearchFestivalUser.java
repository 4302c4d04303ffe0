/*
 * Holds the user, offset, count and key of a festival user search as plain strings, set through
 * the constructor and changeable afterwards through setters. No value is parsed or checked, so
 * paging text such as an offset of "20" and a count of "10" is stored exactly as given.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

public class SearchFestivalUser {
    private String User;
    private String Offset;
    private String Count;
    private String Key;

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public String getOffset() {
        return Offset;
    }

    public void setOffset(String offset) {
        Offset = offset;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public SearchFestivalUser(String user, String offset, String count, String key) {
        this.User = user;
        this.Offset = offset;
        this.Count = count;
        this.Key = key;
    }
}
