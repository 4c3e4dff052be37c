/*
 * Business error codes, each pairing a numeric value with display text that is exposed through
 * IBaseEnum's getValue and getDisplay.
 */
package com.base.server.common.enums;

import java.io.Serializable;

/**
 * 业务异常错误码，见 {@link com.base.server.common.exception.BizException}
 */
public enum ErrorCodeEnum implements IBaseEnum, Serializable {
    SYSTEM_ERROR(10000, "系统错误"),
    PARAMETER_ERROR(10001, "参数错误");

    /**
     * Set once in the constructor and never changed, since the enum has no setters.
     */
    private Integer value;
    private String display;

    ErrorCodeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    @Override
    public Integer getValue() {
        return this.value;
    }

    @Override
    public String getDisplay() {
        return this.display;
    }
}
