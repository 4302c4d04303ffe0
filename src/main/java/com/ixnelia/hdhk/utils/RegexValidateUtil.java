/*
 * Validates mobile numbers against one precompiled pattern. Null is rejected, and matches() needs
 * the whole string to fit, so any surrounding space fails.
 */
package com.ixnelia.hdhk.utils;

import java.util.regex.Pattern;

/**
 * 正则校验工具
 */
public class RegexValidateUtil {

    /** 手机号：11位，13、14、15、17、18开头（与FilterUtils一致） */
    private static final Pattern MOBILE = Pattern.compile("^1[34578]\\d{9}$");

    private RegexValidateUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 是否为手机号码（不允许多余的空格）
     */
    public static boolean checkMobileNumber(String mobileNumber) {
        if (mobileNumber == null) {
            return false;
        }
        return MOBILE.matcher(mobileNumber).matches();
    }
}
