/*
 * Wraps one post ID used to fetch that post's details, set by the constructor or the setter.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 说说详情
 */

public class GetDynamicHistroyDetails {

    /**
     * DyID : 138
     */

    private String DyID;

    public String getDyID() {
        return DyID;
    }

    public void setDyID(String dyID) {
        DyID = dyID;
    }

    public GetDynamicHistroyDetails(String dyID) {
        DyID = dyID;
    }
}
