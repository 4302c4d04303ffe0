/*
 * Holds a state, a key, a type, a current-rank string and a list of HDFestivalRank entries as an
 * IEvent. Unlike most events here, every field has both a getter and a setter.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.HDFestivalRank;

import java.util.List;

public class GetHDFestivalRankEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    private String Key;
    private String Type;
    /**
     * CurRank is stored as text; parse it before any numeric comparison, since "10" orders before
     * "9" as a String.
     */
    private String CurRank;
    private List<HDFestivalRank> Barber;

    public String getState() {
        return State;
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

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getCurRank() {
        return CurRank;
    }

    public void setCurRank(String curRank) {
        CurRank = curRank;
    }

    public List<HDFestivalRank> getBarber() {
        return Barber;
    }

    /**
     * Stores the given list reference directly, so the caller and this event share one list
     * afterwards.
     */
    public void setBarber(List<HDFestivalRank> barber) {
        Barber = barber;
    }


}
