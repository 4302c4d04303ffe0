/*
 * One month of spending: a month label, the total as a string, and the list of ConsumptionDetails
 * entries for that month.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

/**
 * 消费记录
 */

public class ConsumptionRecorder {

    private String Month;
    private String Total;

    public String getMonth() {
        return Month;
    }

    public String getTotal() {
        return Total;
    }

    public List<ConsumptionDetails> getDetail() {
        return Detail;
    }

    private List<ConsumptionDetails> Detail;


}
