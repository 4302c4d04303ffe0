/*
 * Associates one item ID with a list of DatePrice entries named Specify. The constructor and
 * setter keep the list reference itself, so edits made to that list afterwards are seen through
 * getSpecify.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

import com.ixnelia.hdhk.hairdressing.model.bean.DatePrice;

import java.util.List;

public class SetDatePrice {
    private String ItemID;
    private List<DatePrice> Specify;

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public List<DatePrice> getSpecify() {
        return Specify;
    }

    public void setSpecify(List<DatePrice> specify) {
        Specify = specify;
    }

    public SetDatePrice(String itemID, List<DatePrice> specify) {
        this.ItemID = itemID;
        this.Specify = specify;
    }
}
