/*
 * Stores typed values in one private SharedPreferences file named by FILE_NAME. The KEY_ constants
 * name the entries that callers keep there. Every call looks the file up again through the given
 * Context, and each put, remove and clear saves with commit. Each getter takes a default that it
 * returns when the key is absent.
 */
package com.ixnelia.hdhk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences完全封装
 */

public class SPUtils {

    /**
     * Throwing here means the class works only through its static methods; because the constructor
     * is public, creating an instance still compiles but fails at runtime.
     */
    public SPUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static final  String KEY_TOKEN = "token";
    public static final  String KEY_ROLE = "role";
    public static final  String KEY_USER_HEAD = "userHead";
    public static final  String KEY_LOGIN_TYPE = "login_type";
    public static final String KEY_MATCH_SEX = "matchsex";
    public static final String KEY_MATCH_FACE_TYPE = "faceType";
    public static final String KEY_MATCH_HAIR_LENGTH = "hairLength";
    public static final String KEY_NICK_NAME = "nickyName";
    public static final String KEY_BIRTHDAY = "birthday";
    public static final String KEY_SEX = "";
    public static final String KEY_CONTACT = "contact";
    public static final String KEY_PHONE = "userPhone";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_IP = "";
    public static final String KEY_IS_TIP = "";
    public static final String KEY_FAVOR_TIP = "";
    public static final String KEY_DEVICE_TOKEN = "deviceToken";
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_CITY = "city";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_INPUT_HISTROY = "histroy";
    public static final String KEY_IS_FIRST = "isFirst";
    public static final String KEY_GUIDE="isGuideFirst";
    public static final String KEY_WIFI_DESC="wifi_desc_first";
    public static final  String KEY_APP_DESC="app_desc_first";
    public static final  String KEY_APPOINTMENT_DESC="appointment_desc_first";
    public static final String KEY_PARTNER = "partner";
    public static final String KEY_INTEGRAL = "integral";

    /**
     * The home province, home city and their codes are kept under separate keys from the plain
     * province and city entries, so the two locations can hold different values.
     */
    public static final String KEY_HOME_PROVINCE = "home_province";
    public static final String KEY_HOME_PROVINCE_CODE = "home_province_code";
    public static final String KEY_HOME_CITY = "home_city";
    public static final String KEY_HOME_CITY_CODE = "home_city_code";
    public static final String KEY_PROVINCE_CODE = "province_code";
    public static final String KEY_CITY_CODE = "city_code";


    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "share_data";

    /**
     * 得到SP对象
     */
    private static SharedPreferences getSp(Context ctx) {
        // Every method goes through this lookup with the same file name, so each one sees what the
        // others wrote; MODE_PRIVATE limits the file to this app.
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context ctx, String key, String value) {
        SharedPreferences sp = getSp(ctx);
        // commit writes synchronously and blocks the calling thread until the file is saved; its
        // boolean result is ignored here and in every other writer.
        sp.edit().putString(key, value).commit();
    }

    public static String getString(Context ctx, String key, String sDefault) {
        SharedPreferences sp = getSp(ctx);
        // Returns sDefault when the key is missing; if the key holds a non-String value,
        // SharedPreferences throws ClassCastException rather than returning the default.
        return sp.getString(key, sDefault);
    }

    public static void put(Context ctx, String key, boolean value) {
        SharedPreferences sp = getSp(ctx);
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context ctx, String key, boolean bDefault) {
        SharedPreferences sp = getSp(ctx);
        return sp.getBoolean(key, bDefault);
    }

    public static void put(Context ctx, String key, int value) {
        SharedPreferences sp = getSp(ctx);
        // Ints and floats are stored as distinct types, so reading a key written with put(float)
        // through getInt throws ClassCastException.
        sp.edit().putInt(key, value).commit();
    }

    public static int getInt(Context ctx, String key, int nDefault) {
        SharedPreferences sp = getSp(ctx);
        return sp.getInt(key, nDefault);
    }

    public static void put(Context ctx, String key, float value) {
        SharedPreferences sp = getSp(ctx);
        sp.edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context ctx, String key, float fDefault) {
        SharedPreferences sp = getSp(ctx);
        return sp.getFloat(key, fDefault);
    }

    public static void remove(Context ctx, String key) {
        SharedPreferences sp = getSp(ctx);
        SharedPreferences.Editor editor = sp.edit();
        // Removing a key that is not present leaves the file unchanged.
        editor.remove(key);
        editor.commit();
    }

    public static void clear(Context ctx) {
        SharedPreferences sp = getSp(ctx);
        SharedPreferences.Editor editor = sp.edit();
        // Erases every entry in the share_data file, whatever key it was stored under.
        editor.clear();
        editor.commit();
    }

    public static boolean contains(Context ctx, String key) {
        SharedPreferences sp = getSp(ctx);
        // Tells a missing key apart from one stored with the same value as the default that a
        // getter would return.
        return sp.contains(key);
    }

}
