/*
 * Error-code enum read by Exceptions, holding an Integer code and display text per constant; it
 * has a single constant.
 */
package com.igoodsale.framework.enums;

import java.io.Serializable;

/**
 * 业务异常 {@link com.igoodsale.framework.utils.Exceptions} 的错误码
 */
public enum ExceptionsEmum implements Serializable {
    ERROR(500, "失败");

    private Integer value;
    private String display;

    ExceptionsEmum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }
}
