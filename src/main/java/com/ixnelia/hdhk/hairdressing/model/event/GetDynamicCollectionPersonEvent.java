/*
 * Holds a state, a count string, a key and a DynamicCollectionPerson list as an IEvent. The
 * constructor fills state, key and list, and setters can change them afterwards.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicCollectionPerson;

import java.util.List;

public class GetDynamicCollectionPersonEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    /**
     * Num has a getter but no setter, and the constructor skips it, so no code in this class gives
     * it a value.
     */
    private String Num;
    private String Key;
    private List<DynamicCollectionPerson> User;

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

    public List<DynamicCollectionPerson> getUser() {
        return User;
    }

    public void setUser(List<DynamicCollectionPerson> user) {
        User = user;
    }

    /**
     * Static accessor for the constant; serialization reads the field itself, not this method.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Stores the list reference without copying it, so later edits to the caller's list show
     * through getUser.
     */
    public GetDynamicCollectionPersonEvent(String state, String key, List<DynamicCollectionPerson> user) {
        State = state;
        Key = key;
        User = user;
    }
}
