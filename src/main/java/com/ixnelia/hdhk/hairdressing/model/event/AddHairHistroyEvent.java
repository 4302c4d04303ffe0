/*
 * Carries only a state string; no other result data travels with it.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

/**
 * for 按面部 添加匹配度最高的发型
 */

public class AddHairHistroyEvent implements IEvent {

    private static final long serialVersionUID = 1L;
    private String State;


    public String getState() {
        return State;
    }

}
