/*
 * Static date helpers built on SimpleDateFormat and Calendar. formatTime and parseTime build a
 * fresh formatter on every call, so no formatter is shared between callers. belongCalendar turns
 * each HH:mm text into minutes since midnight through minutesOfDay, which goes back through
 * parseTime. A malformed time therefore surfaces as IllegalArgumentException, not ParseException.
 */
package com.sellario.productOrder.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间工具类
 */
public class DateTimeUtil {

    private DateTimeUtil() {
    }

    /**
     * 按格式格式化日期，date 为 null 时返回 null
     */
    public static String formatTime(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 按格式解析日期字符串
     *
     * @throws IllegalArgumentException 字符串与格式不符
     */
    public static Date parseTime(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(time);
        } catch (ParseException e) {
            // The checked ParseException is rethrown unchecked with the text and pattern in the
            // message, and the cause is kept.
            throw new IllegalArgumentException("时间格式错误: " + time + " (" + pattern + ")", e);
        }
    }

    /**
     * now 是否在 [startTime, endTime] 之内（含两端）；任一参数为 null 时为 false
     */
    public static Boolean IsBetween(Date startTime, Date endTime, Date now) {
        if (startTime == null || endTime == null || now == null) {
            return false;
        }
        return !now.before(startTime) && !now.after(endTime);
    }

    /**
     * 日期是星期几：星期一为 1 …… 星期日为 7
     */
    public static int getWeek(Date date) {
        // The calendar uses the default time zone, so the weekday follows the server's zone; a
        // null date fails inside setTime.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7. Monday 2 becomes 1 and Saturday 7 becomes
        // 6, while Sunday is mapped to 7 explicitly.
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    /**
     * 时刻 nowTime 是否在 [startTime, endTime] 之内（三者均为 HH:mm 格式）；
     * endTime 早于 startTime 时视为跨越零点的时段
     */
    public static Boolean belongCalendar(String nowTime, String startTime, String endTime) {
        if (nowTime == null || startTime == null || endTime == null) {
            return false;
        }
        int now = minutesOfDay(nowTime);
        int start = minutesOfDay(startTime);
        int end = minutesOfDay(endTime);
        // Example: start 22:00 is 1320 and end 02:00 is 120, so the wrap branch runs. 23:30 (1410)
        // passes via now >= start, 01:00 (60) passes via now <= end, and 12:00 (720) fails both.
        // Equal start and end match only that exact minute.
        if (start <= end) {
            return now >= start && now <= end;
        }
        return now >= start || now <= end;
    }

    private static int minutesOfDay(String hhmm) {
        // Parsing and reading back both use the default time zone, so the hour and minute come
        // back as written.
        Date d = parseTime(hhmm.trim(), "HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}
