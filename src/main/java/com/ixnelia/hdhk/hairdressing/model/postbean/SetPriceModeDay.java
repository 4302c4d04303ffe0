/*
 * Pairs one item ID with a list of TimePrice entries named Fragment. The list is held by
 * reference, not copied, and stays null if the caller passes null.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

import com.ixnelia.hdhk.hairdressing.model.bean.TimePrice;

import java.util.List;

public class SetPriceModeDay {
    private String ItemID;
    private List<TimePrice> Fragment;

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public List<TimePrice> getFragment() {
        return Fragment;
    }

    public void setFragment(List<TimePrice> fragment) {
        Fragment = fragment;
    }

    public SetPriceModeDay(String itemID, List<TimePrice> fragment) {
        ItemID = itemID;
        Fragment = fragment;
    }
}
