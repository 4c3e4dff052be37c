/*
 * Turns a Throwable into text for logs or responses, either the full printed trace or a one-line
 * message; both methods return an empty string for null.
 */
package com.igoodsale.framework.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 从异常中取出可记入日志或返回给前端的错误信息
 */
public class GetErrorInfoFromException {

    /**
     * 异常的完整堆栈（含 cause）
     */
    public static String getErrorInfoFromException(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        // Closing the PrintWriter flushes it into the StringWriter before toString reads it.
        try (PrintWriter pw = new PrintWriter(sw)) {
            e.printStackTrace(pw);
        }
        return sw.toString();
    }

    /**
     * 简短的错误信息：异常的 message，没有 message 时为异常类名
     */
    public static String getSimpleErrorInfoException(Throwable e) {
        if (e == null) {
            return "";
        }
        String message = e.getMessage();
        // Blank messages fall back to the class name, e.g. new IllegalStateException() gives
        // java.lang.IllegalStateException.
        if (message == null || message.trim().isEmpty()) {
            return e.getClass().getName();
        }
        return message;
    }
}
