/*
 * Unchecked exception whose three constructors delegate unchanged to RuntimeException, so throwing
 * it needs no throws clause and an underlying cause can be kept.
 */
package com.sellario.exception;

import java.io.Serializable;

/**
 * 用户相关的业务异常（用户不存在、用户信息不符等）
 */
public class UserExcetion extends RuntimeException implements Serializable {

    private static final long serialVersionUID = 1L;

    public UserExcetion() {
        super();
    }

    public UserExcetion(String message) {
        super(message);
    }

    public UserExcetion(String message, Throwable cause) {
        super(message, cause);
    }
}
