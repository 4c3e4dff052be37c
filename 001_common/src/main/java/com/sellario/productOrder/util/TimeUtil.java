/*
 * Turns loose time text into a Date. Blank input gives null, strings of 10 to 13 digits are read
 * as epoch timestamps, and anything else goes to hutool's DateUtil.parse.
 */
package com.sellario.productOrder.util;

import cn.hutool.core.date.DateUtil;
import org.apache.commons.lang3.StringUtils;

import java.util.Date;

/**
 * 时间转换工具
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 把时间字符串（yyyy-MM-dd HH:mm:ss、yyyy-MM-dd、时间戳毫秒等常见格式）转成 Date，空串返回 null
     */
    public static Date stringToDate(String time) {
        if (StringUtils.isBlank(time)) {
            return null;
        }
        String s = time.trim();
        // Exactly 10 digits is read as seconds, so "1600000000" becomes 1600000000000 ms. Strings
        // of 11 to 13 digits are taken as milliseconds unchanged.
        if (s.matches("\\d{10,13}")) {
            long t = Long.parseLong(s);
            return new Date(s.length() == 10 ? t * 1000 : t);
        }
        return DateUtil.parse(s);
    }
}
