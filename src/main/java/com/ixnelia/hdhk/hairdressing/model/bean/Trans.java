/*
 * Holds one posted feed item as serializable strings plus two image lists. It covers ids, author
 * nickname and barber flag, comment, praise, collect and read counts, the viewer's collect,
 * praise, attention and self flags, time, location, content, sex and a flag. Every field has both
 * a getter and a setter, so the object can be filled piece by piece before turn2Dynamic hands
 * every value to a new Dynamic. Counts stay as strings, so any arithmetic on them needs parsing
 * first.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;
import java.util.List;

public class Trans implements Serializable {

    /**
     * Kept at 1L; changing it stops previously serialized instances from loading.
     */
    private static final long serialVersionUID = 1L;
    private String DyID;
    private String UserID;
    private String NickName;
    private String IsBarber;
    private String CommentNum;
    private String PraiseNum;
    private String CollectNum;
    private String IsCollect;   //用户是否收藏 0 否 1 是
    private String IsPraise;    //用户是否点赞 0 否 1 是
    private String IsAttention;    //用户是否关注  0 否 1 是
    private String Time;    //发布时间
    private String Circle;  //地理位置
    private String Content;     //发布的内容
    private String ReadNum;
    private String IsSelf;
    private String Sex;
    private String Flag;
    private List<Images> Img;   //头像相关
    private List<Images> Pic;   //动态相关图片

    public String getDyID() {
        return DyID;
    }

    public void setDyID(String dyID) {
        DyID = dyID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getIsBarber() {
        return IsBarber;
    }

    public void setIsBarber(String isBarber) {
        IsBarber = isBarber;
    }

    public String getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(String commentNum) {
        CommentNum = commentNum;
    }

    public String getPraiseNum() {
        return PraiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        PraiseNum = praiseNum;
    }

    public String getCollectNum() {
        return CollectNum;
    }

    public void setCollectNum(String collectNum) {
        CollectNum = collectNum;
    }

    public String getReadNum() {
        return ReadNum;
    }

    public void setReadNum(String readNum) {
        ReadNum = readNum;
    }

    public String getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(String isCollect) {
        IsCollect = isCollect;
    }

    public String getIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(String isPraise) {
        IsPraise = isPraise;
    }

    public String getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(String isAttention) {
        IsAttention = isAttention;
    }

    public String getIsSelf() {
        return IsSelf;
    }

    public void setIsSelf(String isSelf) {
        IsSelf = isSelf;
    }

    public String getCircle() {
        return Circle;
    }

    public void setCircle(String circle) {
        Circle = circle;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public List<Images> getImg() {
        return Img;
    }

    public void setImg(List<Images> img) {
        Img = img;
    }

    /**
     * getImg and getPic return the stored lists themselves, so a caller's edits change this
     * object.
     */
    public List<Images> getPic() {
        return Pic;
    }

    public void setPic(List<Images> pic) {
        Pic = pic;
    }

    public String getSex() {

        return Sex;
    }

    public String getContent() {
        return Content;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Builds a Dynamic by passing all nineteen fields positionally in their declaration order,
     * with Img and Pic last. The first seventeen are all Strings, so a change to either order
     * would still compile but put values in the wrong slots; field order and parameter order must
     * be edited together. This method assigns no field, and each call creates a fresh Dynamic.
     */
    public Dynamic turn2Dynamic() {
        Dynamic dynamic =
                new Dynamic(DyID, UserID, NickName, IsBarber, CommentNum, PraiseNum, CollectNum,
                        IsCollect, IsPraise, IsAttention, Time, Circle, Content, ReadNum, IsSelf,
                        Sex, Flag, Img, Pic);
        return dynamic;
    }
}
