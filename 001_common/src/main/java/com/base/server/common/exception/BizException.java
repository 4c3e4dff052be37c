/*
 * Unchecked exception carrying an ErrorCodeEnum; handlers read it back through getErrorCodeEnum.
 */
package com.base.server.common.exception;

import com.base.server.common.enums.ErrorCodeEnum;

import java.io.Serializable;

/**
 *  自定义业务异常
 */
public class BizException extends RuntimeException implements Serializable {

    private ErrorCodeEnum errorCodeEnum;

    public BizException(ErrorCodeEnum errorCodeEnum) {
        // A null enum throws NullPointerException here, since the message reads its value and
        // display text.
        super("错误代码：" + errorCodeEnum.getValue() + ",错误信息：" + errorCodeEnum.getDisplay());
        this.errorCodeEnum = errorCodeEnum;
    }

    public ErrorCodeEnum getErrorCodeEnum() {
        return errorCodeEnum;
    }
}
