/*
 * Holds the filters and paging for a hairstyle search: sort order, sex, hair length, article type,
 * offset, count and key. Every value can be set at once through the constructor, in that order,
 * and each can be changed later through a setter. Two of those setters have names that differ from
 * the fields they write.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 发型库搜索
 */

public class GetSearchHairstyleResultV2 {


    //(SortType: 排序方式 0=热度 1=时间; Sex: 性别 0=全部 1=男 2=女; HairLength:头发长度 0=全部 1=寸头 2=短 3=中 4=长; Type: 文章类型 0=全部 1=长图 2=视频 3=多图;Offset：偏移；Count：拉取数量；Key: 不知道啥玩意)
    private String SortType;
    private String Sex;
    private String HairLength;
    private String Type;
    private String Offset;
    private String Count;
    private String Key;

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getHairLength() {
        return HairLength;
    }

    public void setHairLength(String hairLength) {
        HairLength = hairLength;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getSortType() {
        return SortType;
    }

    /**
     * Writes SortType, the value that getSortType reads back.
     */
    public void setAction(String sortType) {
        this.SortType = sortType;
    }

    public String getOffset() {
        return Offset;
    }

    /**
     * Writes Offset, the paging start that getOffset reads back.
     */
    public void setTime(String offset) {
        Offset = offset;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    /**
     * Parameters follow the field order, so sortType is first and key is last.
     */
    public GetSearchHairstyleResultV2(String sortType, String sex, String hairLength, String type, String offset, String count, String key) {
        SortType = sortType;
        Sex = sex;
        HairLength = hairLength;
        Type = type;
        Offset = offset;
        Count = count;
        Key = key;
    }
}
