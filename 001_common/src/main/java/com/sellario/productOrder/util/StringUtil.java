/*
 * Thin static wrappers over commons-lang3 StringUtils that check strings for null, empty or
 * whitespace-only content. isBlank and isNotBlank always give opposite answers for the same input.
 */
package com.sellario.productOrder.util;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具类
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * null 或 "" 时为 true
     */
    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    /**
     * null、"" 或只含空白字符时为 true
     */
    public static boolean isBlank(String str) {
        return StringUtils.isBlank(str);
    }

    /**
     * 含有非空白字符时为 true
     */
    public static boolean isNotBlank(String str) {
        return StringUtils.isNotBlank(str);
    }
}
