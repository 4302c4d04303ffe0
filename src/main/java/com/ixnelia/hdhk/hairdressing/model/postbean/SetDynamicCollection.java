/*
 * Carries a dynamic ID and an action string, set either through the two-argument constructor or
 * through the setters.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

public class SetDynamicCollection {

    private String DyID;
    private String Action;

    public String getDyID() {
        return DyID;
    }

    public void setDyID(String dyID) {
        DyID = dyID;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    public SetDynamicCollection(String dyID, String action) {
        DyID = dyID;
        Action = action;
    }

    /**
     * With this constructor both fields start as null until setDyID and setAction are called.
     */
    public SetDynamicCollection() {
    }
}
