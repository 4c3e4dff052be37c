/*
 * Unchecked exception for business failures: the message comes from the caller, and the code enum
 * is kept for handlers to read through getExceptionsEmum.
 */
package com.igoodsale.framework.utils;

import com.igoodsale.framework.enums.ExceptionsEmum;

/**
 * 业务异常：错误码来自 {@link ExceptionsEmum}，信息为调用处给出的说明
 */
public class Exceptions extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final ExceptionsEmum exceptionsEmum;

    public Exceptions(ExceptionsEmum exceptionsEmum, String message) {
        super(message);
        this.exceptionsEmum = exceptionsEmum;
    }

    public ExceptionsEmum getExceptionsEmum() {
        return exceptionsEmum;
    }
}
