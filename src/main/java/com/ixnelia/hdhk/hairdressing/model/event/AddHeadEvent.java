/*
 * Carries a state string and a list of Images; getImg returns the stored list itself, not a copy.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

public class AddHeadEvent implements IEvent {
    private static final long serialVersionUID = 1L;

    private String State;
    private List<Images> Img;

    public List<Images> getImg() {
        return Img;
    }

    public String getState() {
        return State;
    }
}
