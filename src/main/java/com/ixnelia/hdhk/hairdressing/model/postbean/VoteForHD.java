/*
 * Wraps the single user ID of a vote, set through the constructor or setUserID.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

public class VoteForHD {

    private String UserID;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public VoteForHD(String userID) {
        UserID = userID;
    }
}
