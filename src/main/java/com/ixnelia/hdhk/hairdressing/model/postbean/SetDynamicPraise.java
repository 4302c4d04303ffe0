/*
 * Holds a dynamic ID and an action string, each with a getter and setter.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

public class SetDynamicPraise {
    private String DyID;
    private String Action;

    public String getDyID() {
        return DyID;
    }

    public String getAction() {
        return Action;
    }

    public void setDyID(String dyID) {
        DyID = dyID;
    }

    public void setAction(String action) {
        Action = action;
    }

    public SetDynamicPraise(String dyID, String action) {
        this.DyID = dyID;
        this.Action = action;
    }

    /**
     * Leaves DyID and Action null, so both setters must run before the values are read.
     */
    public SetDynamicPraise() {
    }
}
