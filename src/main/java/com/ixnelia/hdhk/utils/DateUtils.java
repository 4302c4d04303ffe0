/*
 * Reformats a compact year-month-day string into a dot-separated one, using two SimpleDateFormat
 * instances that are created once and shared.
 */
package com.ixnelia.hdhk.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    private static SimpleDateFormat formatDot;
    private static SimpleDateFormat formatOld;

    public static String dateFormat(String date) throws ParseException {
        // Null or empty input returns at once, before either format is built; text that cannot be
        // parsed from its start makes parse throw ParseException.
        if (TextUtils.isEmpty(date)) return "";
        if (formatDot == null)
            formatDot = new SimpleDateFormat("yyyy.MM.dd");
        if (formatOld == null)
            formatOld = new SimpleDateFormat("yyyyMMdd");
        Date parse = formatOld.parse(date);
        return formatDot.format(parse);
    }
}
