/*
 * Names the post to delete together with an extra Key value. Both are strings, given through the
 * constructor and exposed through plain getters and setters.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 描述：删除说说
 * {DyID 被删除的说说ID;Key 暂时不理他；}
 */

public class DeleteDynamic {


    /**
     * DyID : 137
     * Key : 0
     */

    private String DyID;
    private String Key;

    public String getDyID() {
        return DyID;
    }

    public void setDyID(String dyID) {
        DyID = dyID;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public DeleteDynamic(String dyID, String key) {
        DyID = dyID;
        Key = key;
    }
}
