/*
 * Holds one user ID, read and written through getUserId and setUserId over the field UserID.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

public class GetDynamicHomeOther {

    private String UserID;

    public String getUserId() {
        return UserID;
    }

    public void setUserId(String userId) {
        this.UserID = userId;
    }

    public GetDynamicHomeOther(String userId) {
        this.UserID = userId;
    }

    public GetDynamicHomeOther() {
    }
}
