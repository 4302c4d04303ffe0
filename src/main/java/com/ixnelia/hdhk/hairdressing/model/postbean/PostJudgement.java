/*
 * Holds a review tied to an order: four rating values for quality, attitude, satisfaction and shop
 * environment, free text, an anonymity flag, a link and attached images. The constructor sets all
 * nine fields at once. Every field has its own getter and setter, so the object can also be
 * adjusted after creation.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.List;

/**
 * 发布评论
 * {OrderID:订单ID
 * Quality:评论的质量
 * Attitude:评论的态度
 * Satisfaction:评论的满意度
 * ShopEnv:评论的店铺环境
 * Content:评论的内容
 * Anonymity:是否匿名 1=是 0=否
 * Url:默认url
 * Img:评论带的图片内容格式{"FlushDate":"","Url":"","Width":100,"Height":100})
 */

public class PostJudgement {

    /**
     * Quality is declared and passed first, ahead of OrderID, so the order ID is the constructor's
     * second argument.
     */
    private String Quality;
    private String OrderID;
    private String Satisfaction;
    private String Attitude;
    private String ShopEnv;
    private String Content;
    private String Anonymity;
    private String Url;
    private List<Images> Img;

    public String getQuality() {
        return Quality;
    }

    public void setQuality(String quality) {
        Quality = quality;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getSatisfaction() {
        return Satisfaction;
    }

    public void setSatisfaction(String satisfaction) {
        Satisfaction = satisfaction;
    }

    public String getAttitude() {
        return Attitude;
    }

    public void setAttitude(String attitude) {
        Attitude = attitude;
    }

    public String getShopEnv() {
        return ShopEnv;
    }

    public void setShopEnv(String shopEnv) {
        ShopEnv = shopEnv;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAnonymity() {
        return Anonymity;
    }

    public void setAnonymity(String anonymity) {
        Anonymity = anonymity;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public List<Images> getImg() {
        return Img;
    }

    /**
     * Stores the given list itself, so later changes to that list show up in the review.
     */
    public void setImg(List<Images> img) {
        Img = img;
    }

    /**
     * The argument order is quality, orderID, satisfaction, attitude, shopEnv, content, anonymity,
     * url, img. Attitude follows satisfaction here, unlike the listing in the class description,
     * so pass positional strings in this order.
     */
    public PostJudgement(String quality, String orderID, String satisfaction, String attitude, String shopEnv, String content, String anonymity, String url, List<Images> img) {
        Quality = quality;
        OrderID = orderID;
        Satisfaction = satisfaction;
        Attitude = attitude;
        ShopEnv = shopEnv;
        Content = content;
        Anonymity = anonymity;
        Url = url;
        Img = img;
    }

}
