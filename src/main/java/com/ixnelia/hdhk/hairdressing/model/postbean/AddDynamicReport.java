/*
 * Carries a report against a post: the post's ID and the report category code. Both are strings,
 * supplied together through the constructor and readable or replaceable through the accessors.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 举报说说
 */

public class AddDynamicReport {

    /**
     * DyID : 140
     * Event : 1
     */

    private String DyID;
    private String Event;

    public String getDyID() {
        return DyID;
    }

    public void setDyID(String dyID) {
        DyID = dyID;
    }

    public String getEvent() {
        return Event;
    }

    public void setEvent(String event) {
        Event = event;
    }

    public AddDynamicReport(String dyID, String event) {
        DyID = dyID;
        Event = event;
    }
}
