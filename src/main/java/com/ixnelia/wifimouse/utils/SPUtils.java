/*
 * Reads and writes string, boolean and float values in one private preferences file, and stores
 * the Bluetooth address list as a single comma-joined string that saveBTAddr and getBTAddr convert
 * both ways.
 */
package com.ixnelia.wifimouse.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 鼠标部分的 SharedPreferences 封装（与 hdhk 的 SPUtils 同一写法，文件不同）
 */
public class SPUtils {

    /**
     * Public, yet it throws, so the class is used only through its static methods.
     */
    public SPUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "wifimouse_data";

    /**
     * 蓝牙地址历史，按最近使用排在前面，用逗号连接保存
     */
    public static final String KEY_BT_ADDR = "btaddr";

    private static SharedPreferences getSp(Context ctx) {
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context ctx, String key, String value) {
        // commit writes synchronously on the calling thread, so the value is stored when put
        // returns.
        getSp(ctx).edit().putString(key, value).commit();
    }

    public static String getString(Context ctx, String key, String sDefault) {
        return getSp(ctx).getString(key, sDefault);
    }

    public static void put(Context ctx, String key, boolean value) {
        getSp(ctx).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context ctx, String key, boolean bDefault) {
        return getSp(ctx).getBoolean(key, bDefault);
    }

    public static void put(Context ctx, String key, float value) {
        getSp(ctx).edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context ctx, String key, float fDefault) {
        return getSp(ctx).getFloat(key, fDefault);
    }

    /**
     * 保存蓝牙地址列表，顺序不变
     */
    public static void saveBTAddr(Context ctx, List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                // Null and empty entries are skipped and commas go only between kept entries; e.g.
                // ["A", null, "", "B"] is stored as "A,B", and an empty or null list stores "".
                if (s == null || s.length() == 0) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(s);
            }
        }
        put(ctx, KEY_BT_ADDR, sb.toString());
    }

    /**
     * 读出蓝牙地址列表；返回的是新的可修改的列表，没有记录时为空列表（不会是 null）
     */
    public static List<String> getBTAddr(Context ctx) {
        List<String> list = new ArrayList<String>();
        String s = getString(ctx, KEY_BT_ADDR, "");
        if (s != null && s.length() > 0) {
            // Empty pieces from "A,,B" or a trailing comma are dropped, so reading back yields
            // only the non-empty entries saveBTAddr kept.
            for (String addr : s.split(",")) {
                if (addr.length() > 0) {
                    list.add(addr);
                }
            }
        }
        return list;
    }
}
