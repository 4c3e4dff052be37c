package com.base.server.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具
 */
public class DateTimeUtil {

    /**
     * 按 pattern（SimpleDateFormat 格式，如 "yyyy-MM-dd"）格式化时间；date 为 null 时返回 null
     */
    public static String formatTime(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern).format(date);
    }
}
