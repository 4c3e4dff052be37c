/*
 * Enumerates order sources as codes 1 and 2; unlike the other enums its accessors are code() and
 * desc() rather than getters, and its fields are final.
 */
package com.sellario.productOrder.enums;

import java.io.Serializable;

/**
 * <p>功能描述：订单来源</p>
 */
public enum OrderSourceEnum implements Serializable {
    WECHAT(1, "微信小程序"),
    ALIPAY(2, "支付宝小程序");

    private final Integer code;
    private final String desc;

    OrderSourceEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer code() {
        return code;
    }

    public String desc() {
        return desc;
    }
}
