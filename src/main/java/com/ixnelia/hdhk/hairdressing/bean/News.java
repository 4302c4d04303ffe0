package com.ixnelia.hdhk.hairdressing.bean;

public class News {
    private static News instance = new News();
    private int msgNum; //公告
    private int orderNum; //预约
    private int tradeNum; // 交易提醒
    private int activityNum; // 活動推出
    public final static String NEWS_TYPE_NOTE = "0"; //公告
    public final static String NEWS_TYPE_ORDER = "1";// 预约
    public final static String NEWS_TYPE_TRADE = "2"; // 交易
    public final static String NEWS_TYPE_ACTIVITY = "3"; // 活动
    private News() {

    }

    public static News getInstance() {
        return instance;
    }

    public int getNoticeNum() {
        return msgNum;
    }

    public void setNoticeNum(int num) {
        this.msgNum = num;
    }

    public int getAppointmentNum() {

        return orderNum;
    }

    public void setAppointmentNum(int num) {
        this.orderNum = num;
    }

    public int getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(int num) {
        this.tradeNum = num;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int num) {
        this.activityNum = num;
    }

    public int getNewsNum() {
        int num = 0;
        num = tradeNum + orderNum + msgNum;
        return num;
    }
}
