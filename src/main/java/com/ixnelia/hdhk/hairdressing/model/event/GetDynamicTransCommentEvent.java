/*
 * Holds a state, a count string, a key and a DynamicTransComment list as an IEvent. The list sits
 * in a field named User and is exposed through getUser; all members are read-only here.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicTransComment;

import java.util.List;

public class GetDynamicTransCommentEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String Num;
    private String Key;
    private List<DynamicTransComment> User;


    public String getState() {
        return State;
    }


    public String getNum() {
        return Num;
    }


    public String getKey() {
        return Key;
    }


    public List<DynamicTransComment> getUser() {
        return User;
    }


}
