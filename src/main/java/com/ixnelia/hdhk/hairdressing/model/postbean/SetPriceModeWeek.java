/*
 * Pairs one item ID with a WeekCycle list of DatePrice entries, the same element type SetDatePrice
 * uses for Specify. The list is stored by reference, and each field has a getter and setter.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

import com.ixnelia.hdhk.hairdressing.model.bean.DatePrice;

import java.util.List;

public class SetPriceModeWeek {

    private String ItemID;
    private List<DatePrice> WeekCycle;

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public List<DatePrice> getWeekCycle() {
        return WeekCycle;
    }

    public void setWeekCycle(List<DatePrice> weekCycle) {
        WeekCycle = weekCycle;
    }

    public SetPriceModeWeek(String itemID, List<DatePrice> weekCycle) {
        ItemID = itemID;
        WeekCycle = weekCycle;
    }
}
