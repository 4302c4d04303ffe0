/*
 * Builds a consumption-record list query in one of two shapes, a time range or a type, both with
 * the same paging fields.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 消费记录
 */

public class GetConsumption {
    private String Month;
    private String Type;
    private String Count;
    private String Key;
    private String Offset;
    private String BeginTime;
    private String EndTime;

    //GetConsumptionList 获取消费记录列表(Type: 类型 0=全部 1=日 2=周 3=月 4=跨月 ；BeginTime:开始时间；EndTime:结束时间；Offset：偏移；Count：拉取数量；Key: 不知道啥玩意)
    public GetConsumption(String beginTime, String endTime, String offset, String count, String key) {
        BeginTime = beginTime;
        EndTime = endTime;
        Count = count;
        Key = key;
        Offset = offset;
    }

    //按类型拉取
    public GetConsumption(String type, String offset, String count, String key) {
        Type = type;
        Count = count;
        Key = key;
        Offset = offset;
    }


}
