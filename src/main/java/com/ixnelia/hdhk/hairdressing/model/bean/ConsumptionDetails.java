/*
 * One spending entry: user id, nickname, item name, time, income as a string, and images. It has
 * getters only, and nothing in the class assigns the fields.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.util.List;

/**
 * 消费详情
 */

public class ConsumptionDetails {

    private String UserID;
    private String NickName;
    private String ItemName;
    private String Time;
    private String Income;

    private List<Images> Img;



    public String getUserID() {
        return UserID;
    }

    public String getNickName() {
        return NickName;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getTime() {
        return Time;
    }

    public String getIncome() {
        return Income;
    }

    public List<Images> getImg() {
        return Img;
    }

}
