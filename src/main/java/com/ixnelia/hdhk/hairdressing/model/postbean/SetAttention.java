/*
 * Holds a user ID, an action and a key as strings for one request.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

public class SetAttention {

    private String UserID;
    private String Action;
    private String Key;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getAction() {
        return Action;
    }

    /**
     * Key has a getter but no setter, so it keeps whatever value the constructor was given, while
     * UserID and Action can still be changed later.
     */
    public String getKey() {
        return Key;
    }

    public void setAction(String action) {
        Action = action;
    }

    public SetAttention(String userID, String action, String key) {
        this.UserID = userID;
        this.Action = action;
        this.Key = key;
    }
}
