/*
 * Holds a recommended-user query made of type, time, count and key, fixed at construction with no
 * accessors.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 获取推荐用户
 */

public class GetRecommendUser {
//(Type:推荐类型 0=关注订阅理发师 1=关注订阅发型库 2=热门订阅理发师 3=热门订阅发型库;Time：时间；Count：拉取数量；Key: 不知道啥玩意)
    private String Time;
    private String Type;
    private String Count;
    private String Key;

    /**
     * Takes type first, even though Time is declared first.
     */
    public GetRecommendUser(String type, String time, String count, String key) {
        Time = time;
        Type = type;
        Count = count;
        Key = key;
    }
}
