package com.ixnelia.hdhk.hairdressing.model.postbean;

/**
 * 订单详情
 */

public class GetOrderByID {

    /**
     * OrderID : 24
     * Key : 0
     */
    //(OrderID 订单ID;Key 货币单位)
    private String OrderID;
    private String Key;

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    /**
     * Both values are required. Key is kept as a string even though the sample value is numeric.
     */
    public GetOrderByID(String orderID, String key) {
        OrderID = orderID;
        Key = key;
    }
}
