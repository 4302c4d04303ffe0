/*
 * Carries a state string, a picture ID and the collect count as text; no method in the class
 * assigns them.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class AddPictureCollectionEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String PictureID;
    private String CollectNums;

    public String getState() {
        return State;
    }

    public String getPictureID() {
        return PictureID;
    }

    public String getCollectNums() {
        return CollectNums;
    }
}
