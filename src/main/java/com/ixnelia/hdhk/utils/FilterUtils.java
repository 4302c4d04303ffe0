/*
 * Screens text for contact details and returns the first blocked word found, or "phone" for a
 * mobile-style number.
 */
package com.ixnelia.hdhk.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterUtils {
    public static String[] mFilterStr = {
            "微信", "VX", "QQ", "qq", "vx", "WX", "wx", "电话"
    };

    /**
     * 检测字符串中是否包含特定的词组
     */
    public static String isContainsFilter(String str) {
        // Words are checked in array order, so a match earlier in the list wins over one that
        // appears earlier in the text.
        for (String string : mFilterStr) {
            if (str.contains(string)) {
                return string;
            }
        }
        // Anchored only at the end, so eleven digits starting 13, 14, 15, 17 or 18 match when they
        // close the string, whatever text comes before.
        String mobilePattern = "((13|14|15|17|18)[0-9]{9}$)";
        Pattern r = Pattern.compile(mobilePattern);
        Matcher m = r.matcher(str);
        if (m.find()) {
            return "phone";
        }
        return null;
    }
}
