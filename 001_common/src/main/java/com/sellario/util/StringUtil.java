/*
 * Null-tolerant string checks, lenient conversion of loosely typed values to Long or Integer, and
 * a base-62 encoder that turns non-negative longs into short strings.
 */
package com.sellario.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    /** 62 进制编码字符表 */
    private static final char[] BASE62 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private StringUtil() {
    }

    /** null 或长度为 0 */
    public static boolean isEmpty(CharSequence cs) {
        // Whitespace still counts here: " " is not empty, though it is blank.
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /** null、长度为 0 或全是空白字符 */
    public static boolean isBlank(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            // Character.isWhitespace decides: an empty string is blank, an ideographic space
            // counts as blank, and a non-breaking space does not.
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /**
     * 转 Long：null 或空白返回 null，数字取 longValue，其余按字符串解析
     *
     * @throws NumberFormatException 不是数字
     */
    public static Long toLongValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            // Fractional numbers are truncated; for example, a Double of 3.9 gives 3.
            return ((Number) value).longValue();
        }
        // Strings are trimmed first, so " 42 " gives 42, while "4.2" or "abc" throws
        // NumberFormatException.
        String str = value.toString().trim();
        if (str.isEmpty()) {
            return null;
        }
        return Long.valueOf(str);
    }

    /**
     * 转 Integer：null 或空白返回 null，数字取 intValue，其余按字符串解析
     *
     * @throws NumberFormatException 不是数字
     */
    public static Integer toIntValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            // intValue narrows silently: a Long of 3000000000 becomes a negative int instead of
            // throwing.
            return ((Number) value).intValue();
        }
        String str = value.toString().trim();
        if (str.isEmpty()) {
            return null;
        }
        // Unlike a Number input, a string outside the int range throws NumberFormatException.
        return Integer.valueOf(str);
    }

    /**
     * 把非负整数编码为 62 进制短串（0-9a-zA-Z）
     */
    public static String encode(long number) {
        if (number < 0) {
            throw new IllegalArgumentException("number must not be negative: " + number);
        }
        // Zero needs its own case because the loop below would produce an empty string for it.
        if (number == 0) {
            return String.valueOf(BASE62[0]);
        }
        StringBuilder builder = new StringBuilder();
        while (number > 0) {
            // Digits come out least significant first, so the builder is reversed. For example,
            // 125 = 2*62 + 1 yields "1" then "2", reversed to "21".
            builder.append(BASE62[(int) (number % BASE62.length)]);
            number /= BASE62.length;
        }
        return builder.reverse().toString();
    }
}
