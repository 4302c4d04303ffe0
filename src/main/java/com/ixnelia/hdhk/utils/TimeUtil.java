package com.ixnelia.hdhk.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具。Times are epoch milliseconds as text; a "." in them is dropped first, as
 * ArticlesAdapter does. Formatting uses the default time zone, and text that is not a time gives
 * "".
 */
public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /** 预约时间段的长度：半小时 */
    private static final int SLOT_MINUTES = 30;
    private static final String[] WEEKS = {
            "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"
    };

    private TimeUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 文本转数字（去掉"."），不是数字时返回-1
     */
    private static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) return -1;
        try {
            return Long.parseLong(time.replace(".", "").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String format(String time, String pattern) {
        long millis = toMillis(time);
        if (millis < 0) return "";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 预约日期：订单的Date是下单时发送的yyyyMMdd，显示为yyyy-MM-dd（与确认预约页一致）。
     * A longer number is read as epoch milliseconds; other text is returned as it is.
     */
    public static String formateDate(String date) {
        if (TextUtils.isEmpty(date)) return "";
        String d = date.trim();
        if (d.matches("\\d{8}")) {
            try {
                Date parse = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(d);
                return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(parse);
            } catch (ParseException e) {
                return d;
            }
        }
        if (d.matches("\\d{9,}")) {
            return format(d, "yyyy-MM-dd");
        }
        return d;
    }

    /**
     * 预约时间段：SelectTime是下单时发送的timenum，按位记录一天中选中的半小时时段，
     * 第i位为 i*30分钟 开始的时段（第20位 = 10:00-10:30）。
     * Shows the span from the first to the last chosen slot, e.g. bits 20 and 21 give
     * "10:00-11:00". Zero or text that is not a number gives "".
     */
    public static String getSelectedTime(String selectTime) {
        long bits = toMillis(selectTime);
        if (bits <= 0) return "";
        int first = Long.numberOfTrailingZeros(bits);
        int last = 63 - Long.numberOfLeadingZeros(bits);
        return slotTime(first * SLOT_MINUTES) + "-" + slotTime((last + 1) * SLOT_MINUTES);
    }

    private static String slotTime(int minutes) {
        return String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * 订单的创建、付款、结束时间：yyyy-MM-dd HH:mm:ss。An empty or zero time (not paid yet) gives "".
     */
    public static String paserTime(String time) {
        if (toMillis(time) <= 0) return "";
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 服务时长：分钟数转为“1小时30分钟”、“45分钟”
     */
    public static String getContinueTime(String minutes) {
        if (TextUtils.isEmpty(minutes)) return "";
        long total;
        try {
            total = Math.round(Double.parseDouble(minutes.trim()));
        } catch (NumberFormatException e) {
            return "";
        }
        if (total < 0) return "";
        long hour = total / 60;
        long minute = total % 60;
        if (hour == 0) return minute + "分钟";
        if (minute == 0) return hour + "小时";
        return hour + "小时" + minute + "分钟";
    }

    /**
     * 发表时间距今多久：刚刚、x分钟前、x小时前、x天前；一个月以上显示日期yyyy-MM-dd
     */
    public static String formatDuring(String time) {
        long millis = toMillis(time);
        if (millis < 0) return "";
        long during = System.currentTimeMillis() - millis;
        if (during < MINUTE) return "刚刚";
        if (during < HOUR) return (during / MINUTE) + "分钟前";
        if (during < DAY) return (during / HOUR) + "小时前";
        if (during < 30 * DAY) return (during / DAY) + "天前";
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 按给定格式显示，如"MM-dd HH:mm"、"yyyy.MM.dd HH:mm"
     */
    public static String getFormatDate(String time, String pattern) {
        return format(time, pattern);
    }

    /**
     * 消息时间：yyyy-MM-dd HH:mm
     */
    public static String getDateAndTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 日期：yyyy-MM-dd
     */
    public static String getDate(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 时刻：HH:mm
     */
    public static String getTime(String time) {
        return format(time, "HH:mm");
    }

    /**
     * 评价日期：yyyy.MM.dd
     */
    public static String getDateOfJudgement(String time) {
        return format(time, "yyyy.MM.dd");
    }

    /**
     * 月-日，不补零，如"5-12"
     */
    public static String getMonthDay(String time) {
        return format(time, "M-d");
    }

    /**
     * 时间是星期几
     */
    public static String getWeek(String time) {
        long millis = toMillis(time);
        if (millis < 0) return "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return getWeek(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Calendar.DAY_OF_WEEK（1为星期日，7为星期六）转文字，其他值返回""
     */
    public static String getWeek(int dayOfWeek) {
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) return "";
        return WEEKS[dayOfWeek - Calendar.SUNDAY];
    }

    /**
     * 自动确认/好评的剩余时间。left是订单已经过的毫秒数（Orders.LeftTime，距离预约时间），
     * days是期限天数；返回剩余的{天, 小时, 分钟}。Past the limit, or with a left that is not a
     * number, everything is 0.
     */
    public static int[] getTimeTip(String left, int days) {
        int[] tip = new int[3];
        long passed = toMillis(left);
        if (passed < 0) return tip;
        long remain = days * DAY - passed;
        if (remain <= 0) return tip;
        tip[0] = (int) (remain / DAY);
        tip[1] = (int) (remain % DAY / HOUR);
        tip[2] = (int) (remain % HOUR / MINUTE);
        return tip;
    }
}
