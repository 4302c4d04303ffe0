/*
 * Serializable article with its title, shop, HTML and plain-text body, source, counters,
 * current-user flags, time, summary, and image and logo lists. Most fields are read-only, but the
 * three counters and the two current-user flags have setters. Those five values can therefore be
 * changed in place while the rest stay as first filled.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文章实体
 *
 */
public class Articles implements Serializable {

    /**
     * Explicit serialization version id, kept fixed so serialized articles stay readable while the
     * field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 文章编号
     */
    private String ID;
    /**
     * 文章标题
     */
    private String Title;

    /**
     * 店家编号
     */
    private String ShopID;

    /**
     * 店家名称
     */
    private String Name;

    /**
     * HTML类型的文章内容
     */
    private String Content;

    /**
     * 来源
     */
    private String Source;

    /**
     * 收藏数
     */
    private String CollectNums;

    /**
     * 评论数
     */
    private String CommentNums;

    /**
     * 赞数
     */
    private String PraiseNums;

    /**
     * 正文纯文本
     */
    private String Text;

    /**
     * 文章发布时间
     */
    private String Time;

    /**
     * 文章简述
     */
    private String Desc;

    /**
     * 我是否收藏过
     */
    private String IsCollect;

    /**
     * 我是否赞过
     */
    private String IsPraised;

    /**
     * 此文章的文章图列表
     */
    private List<Images> Img;

    /**
     * 此文章的logo列表
     */
    private List<Images> Logo;

    /**
     * 此文章的收藏时间
     */
    private String CollectTime;


    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getShopID() {
        return ShopID;
    }

    public String getName() {
        return Name;
    }

    public String getContent() {
        return Content;
    }

    public String getSource() {
        return Source;
    }

    /**
     * Counts are kept as strings, not numbers. Any arithmetic needs parsing by the caller, and
     * Integer.parseInt throws NumberFormatException on a null or non-numeric value.
     */
    public String getCollectNums() {
        return CollectNums;
    }

    public String getCommentNums() {
        return CommentNums;
    }

    public String getPraiseNums() {
        return PraiseNums;
    }

    public String getText() {
        return Text;
    }

    public String getTime() {
        return Time;
    }

    public String getDesc() {
        return Desc;
    }

    /**
     * The collect and praise flags are strings too, and each has a matching setter further down.
     */
    public String getIsCollect() {
        return IsCollect;
    }

    public String getIsPraised() {
        return IsPraised;
    }

    public List<Images> getImg() {
        return Img;
    }

    public List<Images> getLogo() {
        return Logo;
    }

    /**
     * Replaces the collect counter with the string as given, unchecked. The caller must pass the
     * already updated count, for example "5" after one more collect on "4".
     */
    public void setCollectNums(String collectNums) {
        CollectNums = collectNums;
    }

    public void setPraiseNums(String praiseNums) {
        PraiseNums = praiseNums;
    }

    public void setIsCollect(String isCollect) {
        IsCollect = isCollect;
    }

    public void setIsPraised(String isPraised) {
        IsPraised = isPraised;
    }


    /**
     * Sits apart from the other counter setters, but like them it stores the string without any
     * check.
     */
    public void setCommentNums(String commentNums) {
        CommentNums = commentNums;
    }

    /**
     * CollectTime has a getter only; nothing in this class assigns it.
     */
    public String getCollectTime() {
        return CollectTime;
    }

}
