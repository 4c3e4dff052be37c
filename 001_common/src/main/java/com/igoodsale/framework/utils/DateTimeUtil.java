/*
 * Static Date helpers built on SimpleDateFormat and Calendar, using the JVM default zone and
 * locale; a null date, or blank text when parsing, gives null.
 */
package com.igoodsale.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间工具
 */
public class DateTimeUtil {

    /**
     * 按 pattern（SimpleDateFormat 格式，如 "yyyy-MM-dd HH:mm:ss"）格式化时间；date 为 null 时返回 null
     */
    public static String formatTime(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        // A new formatter per call, because SimpleDateFormat is not thread-safe and cannot be
        // shared between threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 按 pattern 解析时间字符串；空白字符串得到 null，格式不符时抛 IllegalArgumentException
     */
    public static Date parseTime(String time, String pattern) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        try {
            // Parsing is lenient by default and stops once the pattern is matched, so month 13
            // rolls into the next year and trailing text is ignored.
            return new SimpleDateFormat(pattern).parse(time.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("时间 " + time + " 不符合格式 " + pattern, e);
        }
    }

    /**
     * date 加 months 个月（可为负）
     */
    public static Date addMonth(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    /**
     * date 加 hours 小时（可为负）
     */
    public static Date addHour(Date date, int hours) {
        return add(date, Calendar.HOUR_OF_DAY, hours);
    }

    private static Date add(Date date, int field, int amount) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add clamps the day, so day 31 plus one month lands on the last day of a 30-day
        // month.
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
