/*
 * Pairs a date label with minimum and maximum costs as strings and formats them as one display
 * line.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

public class SpecifyPrice {

    private String Date;
    private String MinCost;
    private String MaxCost;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMinCost() {
        return MinCost;
    }

    public void setMinCost(String minCost) {
        MinCost = minCost;
    }

    public String getMaxCost() {
        return MaxCost;
    }

    public void setMaxCost(String maxCost) {
        MaxCost = maxCost;
    }

    /**
     * Prints a single price when MinCost and MaxCost are equal text, and a range otherwise: for
     * example, date d with 30 and 50 gives "d--> ￥30-50". MinCost must not be null.
     */
    @Override
    public String toString() {
        return MinCost.equals(MaxCost) ? Date + "--> ￥" + MinCost : Date + "--> ￥" + MinCost + "-" + MaxCost;
    }
}
