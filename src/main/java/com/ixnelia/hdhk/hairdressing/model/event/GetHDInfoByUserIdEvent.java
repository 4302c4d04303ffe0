/*
 * Holds a state and four lists as an IEvent: HairDresser beans in User, Shop beans, Favor beans in
 * ShopOff, and ServiceGroup beans in Dirs. Getters are the only access.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;

import java.util.List;

public class GetHDInfoByUserIdEvent implements IEvent {
    private static final long serialVersionUID = 1L;
    private String State;
    /**
     * User is a list of HairDresser entries, not a single object, so reading one person needs an
     * index and a non-empty check.
     */
    private List<HairDresser> User;
    private List<Shop> Shops;
    private List<Favor> ShopOff;
    private List<ServiceGroup> Dirs;

    public String getState() {
        return State;
    }

    public List<HairDresser> getUser() {
        return User;
    }


    public List<Shop> getShops() {
        return Shops;
    }

    public List<Favor> getShopOff() {
        return ShopOff;
    }

    public List<ServiceGroup> getDirs() {
        return Dirs;
    }


}
