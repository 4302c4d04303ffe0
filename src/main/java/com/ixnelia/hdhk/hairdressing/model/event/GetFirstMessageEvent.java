/*
 * Holds a state and a list of FirstMessage beans in the field Msg, as an IEvent. Nothing in the
 * class assigns either value.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.FirstMessage;

import java.util.List;

public class GetFirstMessageEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private List<FirstMessage> Msg;


    public String getState() {
        return State;
    }


    public List<FirstMessage> getMsg() {
        return Msg;
    }


}
