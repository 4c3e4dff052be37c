/*
 * Checked exception carrying only a message, so callers must declare it or catch it.
 */
package com.base.server.common.exception;

/**
 * 常量类型保存异常（如名称重复）
 */
public class ConstantTypeException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConstantTypeException(String message) {
        super(message);
    }
}
