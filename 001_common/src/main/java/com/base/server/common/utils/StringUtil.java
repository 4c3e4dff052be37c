/*
 * String helper whose blank check treats null and whitespace-only text alike.
 */
package com.base.server.common.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 非 null、非空且不全是空白字符时为 true
     */
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }
}
