/*
 * Return codes with numeric value and display text for API responses; getValue returns a boxed
 * Integer, so compare codes with equals or after unboxing, not with ==, since values like 200 fall
 * outside the Integer cache.
 */
package com.igoodsale.framework.enums;

import java.io.Serializable;

/**
 * <p>功能描述：返回码枚举类</p>
 */
public enum ReturnCodeEnum implements Serializable {
    SUCCEED(200, "成功"),
    PARAMETER_ERROR(402, "参数错误"),
    ERROR(500, "失败"),
    RERROR(501, "请求信息有误"),
    BUSINESS_ERROR(700, "业务错误");

    private Integer value;
    private String display;

    ReturnCodeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return this.value;
    }

    public String getDisplay() {
        return this.display;
    }
}
