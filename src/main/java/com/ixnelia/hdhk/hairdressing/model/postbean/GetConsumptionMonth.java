/*
 * Queries consumption records for one month and type with offset paging. All five values are
 * passed to the only constructor and are never exposed through accessors.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 消费记录
 */

public class GetConsumptionMonth {
    private String Type;
    private String Month;
    private String Count;
    private String Key;
    private String Offset;

    // GetConsumptionList(Type: 类型 0=全部 1=日 2=周 3=月 4=跨月 ；Month:月份；Offset：偏移；Count：拉取数量；Key: 不知道啥玩意)
    public GetConsumptionMonth(String type, String month, String offset, String count, String key) {
        Type = type;
        Month = month;
        Count = count;
        Key = key;
        Offset = offset;
    }


}
