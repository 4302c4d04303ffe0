/*
 * Wraps one post ID used to fetch that post's changing data, set by the constructor or the setter.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 动态相关数据
 */

public class GetDynamicChangeData {

    /**
     * DyID : 139
     */

    private String DyID;

    public String getDyID() {
        return DyID;
    }

    public void setDyID(String dyID) {
        DyID = dyID;
    }

    public GetDynamicChangeData(String dyID) {
        DyID = dyID;
    }
}
