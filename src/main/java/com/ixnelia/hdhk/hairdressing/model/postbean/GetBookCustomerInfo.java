/*
 * Wraps one user ID as the query for booking customer information; the constructor and the setter
 * both assign it.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取预约人信息
 */

public class GetBookCustomerInfo {
    //getCustomeInfo 预约人信息 (UserID:用户ID)
    private String UserID;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public GetBookCustomerInfo(String userID) {
        UserID = userID;
    }
}
