/*
 * Holds a state and a list of ServiceGroup beans in the field Dirs, as an IEvent. It provides read
 * access only, through two getters.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;

import java.util.List;

public class GetHDDirItemEvent implements IEvent {
    /**
     * @类包描述：获取服务目录
     */
    private static final long serialVersionUID = 1L;
    private String State;
    private List<ServiceGroup> Dirs;


    public String getState() {
        return State;
    }


    public List<ServiceGroup> getDirs() {
        return Dirs;
    }

}
