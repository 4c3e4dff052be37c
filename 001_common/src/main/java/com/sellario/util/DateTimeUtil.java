/*
 * Static date helpers built on SimpleDateFormat and Calendar, using the JVM's default time zone.
 * Each call builds its own SimpleDateFormat because that class holds mutable state. Calendar
 * helpers go through toCalendar, so they need a non-null date. getNextWeekday builds on getWeek
 * and addDay, and differentDays builds on getStartTimeOfDay.
 */
package com.sellario.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 日期时间工具类
 * <p>星期的取值：1 = 星期一 …… 7 = 星期日</p>
 */
public class DateTimeUtil {

    /** 默认日期时间格式 */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * These are fixed units, so a day here is always 24 hours of milliseconds.
     */
    private static final long MILLIS_OF_SECOND = 1000L;
    private static final long MILLIS_OF_MINUTE = 60 * MILLIS_OF_SECOND;
    private static final long MILLIS_OF_HOUR = 60 * MILLIS_OF_MINUTE;
    private static final long MILLIS_OF_DAY = 24 * MILLIS_OF_HOUR;

    private DateTimeUtil() {
    }

    /**
     * 按格式解析时间字符串，字符串为空时返回 null
     *
     * @throws IllegalArgumentException 字符串与格式不符
     */
    public static Date parseTime(String time, String pattern) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        try {
            // parse(String) need not consume the whole text, and the format is lenient, so
            // trailing characters are ignored; isValidDate is the strict check.
            return new SimpleDateFormat(pattern).parse(time.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("时间[" + time + "]与格式[" + pattern + "]不符", e);
        }
    }

    /**
     * 把毫秒时间戳按格式截取精度后转成时间，例如 "yyyy-MM-dd" 得到当天零点
     */
    public static Date parseTime(long timeMillis, String pattern) {
        // It formats and then reparses, which loses any field the pattern lacks; for example,
        // 'yyyy-MM' yields the first of the month at 00:00.
        return parseTime(formatTime(new Date(timeMillis), pattern), pattern);
    }

    /**
     * 按格式格式化时间，时间为空时返回 null
     */
    public static String formatTime(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 按 yyyy-MM-dd HH:mm:ss 格式化时间
     */
    public static String formatTime(Date date) {
        return formatTime(date, DEFAULT_PATTERN);
    }

    /**
     * 校验字符串是否为符合格式的合法日期（严格校验，如 2023-02-30 不合法）
     */
    public static boolean isValidDate(String time, String pattern) {
        if (time == null || pattern == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Non-lenient parsing rejects out-of-range fields such as month 13 or February 30.
        format.setLenient(false);
        try {
            format.parse(time);
            // Parsing can succeed on a prefix, so the length must also equal the pattern with
            // quote marks removed; '2023-01-01x' parses, but 11 is not 10, so it fails.
            return time.length() == pattern.replace("'", "").length();
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 日期是当月的第几天（1-31）
     */
    public static int getDayOfMonth(Date date) {
        return toCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 日期是星期几：1 = 星期一 …… 7 = 星期日
     */
    public static int getWeek(Date date) {
        int dayOfWeek = toCalendar(date).get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7; Sunday maps to 7 and the other days shift
        // down, so Monday 2 becomes 1.
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    /**
     * 日期是星期几的字符串形式："1"（星期一）…… "7"（星期日）
     */
    public static String getWeekOfDate(Date date) {
        return String.valueOf(getWeek(date));
    }

    /**
     * 判断时间 date 是否在 [startTime, endTime] 区间内（含边界），任一参数为空时返回 false
     */
    public static Boolean IsBetween(Date startTime, Date endTime, Date date) {
        if (startTime == null || endTime == null || date == null) {
            return false;
        }
        return !date.before(startTime) && !date.after(endTime);
    }

    /**
     * 两个时间的差（endTime - startTime），拆分为 day / hour / min / sec
     * 例如 1 天 2 小时 3 分 4 秒 得到 {day=1, hour=2, min=3, sec=4}
     */
    public static Map<String, Long> getDatePoor(Date startTime, Date endTime) {
        // This is the raw millisecond difference. If endTime is earlier, every part is negative,
        // leftover milliseconds are dropped, and a null argument throws NullPointerException.
        long diff = endTime.getTime() - startTime.getTime();
        Map<String, Long> map = new LinkedHashMap<>();
        // For example, 93,784,000 ms gives day 1, and the remainder 7,384,000 gives hour 2, min 3
        // and sec 4.
        map.put("day", diff / MILLIS_OF_DAY);
        map.put("hour", diff % MILLIS_OF_DAY / MILLIS_OF_HOUR);
        map.put("min", diff % MILLIS_OF_DAY % MILLIS_OF_HOUR / MILLIS_OF_MINUTE);
        map.put("sec", diff % MILLIS_OF_DAY % MILLIS_OF_HOUR % MILLIS_OF_MINUTE / MILLIS_OF_SECOND);
        return map;
    }

    /**
     * 两个日期相差的自然天数（date2 - date1，只看日期不看时分秒）
     */
    public static int differentDays(Date date1, Date date2) {
        long start = getStartTimeOfDay(date1).getTime();
        long end = getStartTimeOfDay(date2).getTime();
        // Rounding absorbs a 23- or 25-hour day across a daylight-saving change; for example, 23 h
        // / 24 h = 0.96 rounds to 1.
        return (int) Math.round((end - start) / (double) MILLIS_OF_DAY);
    }

    /**
     * 当天 00:00:00
     */
    public static Date getStartTimeOfDay(Date date) {
        Calendar calendar = toCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 当天 23:59:59
     */
    public static Date getEndTimeOfDay(Date date) {
        Calendar calendar = toCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Milliseconds are set to zero, so an instant such as 23:59:59.500 falls after this
        // end-of-day value.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 日期加减天数（负数为减）
     */
    public static Date addDay(Date date, int days) {
        Calendar calendar = toCalendar(date);
        // Adding to the day field rolls over month and year, so Jan 31 + 1 becomes Feb 1, and the
        // time of day is kept.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * date 之后（不含当天）最近的星期 week（1 = 星期一 …… 7 = 星期日）那一天
     */
    public static Date getNextWeekday(Date date, Integer week) {
        if (week == null || week < 1 || week > 7) {
            throw new IllegalArgumentException("星期取值应为1-7：" + week);
        }
        // Wednesday (3) to Monday (1) gives (1 - 3 + 7) % 7 = 5 days ahead. A result of 0 means
        // the same weekday and becomes 7, so today is never returned.
        int days = (week - getWeek(date) + 7) % 7;
        return addDay(date, days == 0 ? 7 : days);
    }

    /**
     * date 之后（不含当天）最近的每月 day 号那一天，没有该号数的月份跳过
     */
    public static Date getNextMonthday(Date date, Integer day) {
        if (day == null || day < 1 || day > 31) {
            throw new IllegalArgumentException("号数取值应为1-31：" + day);
        }
        Calendar calendar = toCalendar(date);
        if (calendar.get(Calendar.DAY_OF_MONTH) >= day) {
            // Moving to day 1 before adding a month avoids Calendar clamping; otherwise Jan 31 + 1
            // month would become Feb 28 or 29.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, 1);
        }
        // This loop skips months shorter than day. From Jan 31 with day 31 it goes to Feb 1, finds
        // February too short, moves to Mar 1 and ends on Mar 31.
        while (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) < day) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, 1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    /**
     * 某年某月（month 1-12）的每一天，格式 yyyy-MM-dd
     */
    public static List<String> getMonthFullDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months start at 0 and the calendar is lenient, so month 13 rolls into January
        // of the following year.
        calendar.set(year, month - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<String> days = new ArrayList<>(maxDay);
        for (int i = 1; i <= maxDay; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, i);
            days.add(format.format(calendar.getTime()));
        }
        return days;
    }

    /**
     * This uses the default time zone and locale, and a null date makes setTime throw
     * NullPointerException.
     */
    private static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
