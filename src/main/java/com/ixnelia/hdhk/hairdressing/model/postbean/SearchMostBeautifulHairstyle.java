/*
 * Holds the user, offset, count and key of a hairstyle search as strings, each with a getter and
 * setter. The constructor stores its four arguments in that order, and nothing converts or
 * validates them, so an empty or null count is kept as it is.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

public class SearchMostBeautifulHairstyle {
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

    public SearchMostBeautifulHairstyle(String user, String offset, String count, String key) {
        this.User = user;
        this.Offset = offset;
        this.Count = count;
        this.Key = key;
    }
}
