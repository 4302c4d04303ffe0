/*
 * Holds a state and a list of Shop beans as an IEvent. With getters only and the default
 * constructor, both return null on a freshly built instance.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;

import java.util.List;

public class GetGuiderActivityStoreListEvent implements IEvent {
    /**
     * @类包描述：查询导诊活动门店列表
     */
    private static final long serialVersionUID = 1L;
    private String State;
    private List<Shop> Shops;


    public String getState() {
        return State;
    }


    public List<Shop> getShops() {
        return Shops;
    }

}
