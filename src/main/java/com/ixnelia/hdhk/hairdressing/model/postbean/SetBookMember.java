/*
 * Pairs a user ID with a membership flag, using TYPE_GENERAL ("0") or TYPE_MEMBER ("1") for the
 * flag.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

public class SetBookMember {
    /**
     * IsMember : 0 or 1
     */

    public final static String TYPE_GENERAL = "0";
    public final static String TYPE_MEMBER = "1";

    private String UserID;
    private String IsMember;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getIsMember() {
        return IsMember;
    }

    public void setIsMember(String isMember) {
        IsMember = isMember;
    }

    /**
     * The flag is stored without being checked against the two constants, so any other string
     * passes through unchanged.
     */
    public SetBookMember(String userID, String isMember) {
        UserID = userID;
        IsMember = isMember;
    }
}
