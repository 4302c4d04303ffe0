/*
 * Holds a state, a count string, a key and a DynamicPraisePerson list as an IEvent. The
 * constructor fills state, key and list, and setters can replace them later.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicPraisePerson;

import java.util.List;

public class GetDynamicPraisePersonEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    /**
     * Num has only a getter, and the constructor leaves it unset, so no code in this class ever
     * assigns it.
     */
    private String Num;
    private String Key;
    private List<DynamicPraisePerson> User;

    public String getState() {
        return State;
    }

    public String getNum() {
        return Num;
    }

    public void setState(String state) {
        State = state;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public List<DynamicPraisePerson> getUser() {
        return User;
    }

    public void setUser(List<DynamicPraisePerson> user) {
        User = user;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Keeps the caller's list reference as given, with no copy, so edits made to that list later
     * are visible through getUser.
     */
    public GetDynamicPraisePersonEvent(String state, String key, List<DynamicPraisePerson> user) {
        State = state;
        Key = key;
        User = user;
    }
}
