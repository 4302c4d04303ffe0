/*
 * Holds a state, a key and a list of Pictures beans in Pics, as an IEvent. Only getters are
 * declared, so a new instance returns null from all three.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Pictures;

import java.util.List;

public class GetHairDesignEvent implements IEvent {
    /**
     * @类包描述：获取美发作品
     */
    private static final long serialVersionUID = 1L;
    private String State;
    private String Key;
    private List<Pictures> Pics;


    public String getState() {
        return State;
    }


    public String getKey() {
        return Key;
    }


    public List<Pictures> getPics() {
        return Pics;
    }


}
