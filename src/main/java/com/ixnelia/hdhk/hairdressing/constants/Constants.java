/*
 * Maps order-state codes, given as strings, to Chinese status labels. getOrderState builds the
 * lookup table on its first call and reuses it afterwards.
 */
package com.ixnelia.hdhk.hairdressing.constants;

import java.util.HashMap;

public final class Constants
{
    private static HashMap<String, String> orderStateMap;

    /**
     * Returns null for any code that initOrderMap does not add, for example "1" or "-1".
     */
    public static String getOrderState(String key)
    {
        if (orderStateMap == null)
        {
            initOrderMap();
        }
        return orderStateMap.get(key);
    }

    private static void initOrderMap()
    {
        orderStateMap = new HashMap<String, String>();
        orderStateMap.put("0", "顾客未付款");
        orderStateMap.put("2", "预约成功");
        orderStateMap.put("3", "取消订单中");
        orderStateMap.put("4", "订单已取消");
        orderStateMap.put("5", "服务完成");
        orderStateMap.put("6", "申请退款中");
        orderStateMap.put("7", "退款成功");
        orderStateMap.put("8", "拒绝退款");
        // Codes 8 and 9 share one label, and codes 13 to 15 repeat the labels of 3, 4 and 12, so a
        // label cannot be turned back into a single code.
        orderStateMap.put("9", "拒绝退款");
        orderStateMap.put("10", "维权处理中");
        orderStateMap.put("11", "维权结果");
        orderStateMap.put("12", "交易完成");

        orderStateMap.put("13", "取消订单中");
        orderStateMap.put("14", "订单已取消");
        orderStateMap.put("15", "交易完成");
        orderStateMap.put("16", "同意退款");
        orderStateMap.put("17", "申请退款");

    }

}
