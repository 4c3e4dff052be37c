/*
 * Full stack trace of a Throwable as text, with CRLF added before and after so it stands on its
 * own lines in logs; null gives an empty string.
 */
package com.igoodsale.ucetner.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 取异常的完整堆栈信息
 */
public class GetErrorInfoFromException {

    private GetErrorInfoFromException() {
    }

    /**
     * 异常堆栈转字符串
     */
    public static String getErrorInfoFromException(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        try (PrintWriter pw = new PrintWriter(sw)) {
            e.printStackTrace(pw);
        }
        return "\r\n" + sw + "\r\n";
    }
}
