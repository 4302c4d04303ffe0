/*
 * Holds a state, a count string, a key and a DynamicComment list as an IEvent. It has only getters
 * and the default constructor, so every getter on a new instance returns null.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicComment;

import java.util.List;

public class GetDynamicCommentEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String Num;
    private String Key;
    private List<DynamicComment> Comment;


    public String getState() {
        return State;
    }


    public String getNum() {
        return Num;
    }


    public String getKey() {
        return Key;
    }


    public List<DynamicComment> getComment() {
        return Comment;
    }


}
