/*
 * Wraps the hairdresser's user ID for a schedule and details lookup; the constructor and the
 * setter both assign the same field.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取某理发师的档期（理发师详情）
 */

public class GetHDDetailsByUserId {
    //(UserID: 理发师的用户ID)

    private String UserID;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public GetHDDetailsByUserId(String userID) {
        UserID = userID;
    }
}
