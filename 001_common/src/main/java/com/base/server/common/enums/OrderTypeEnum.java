/*
 * Order types as IBaseEnum constants with numeric values 1 to 4 and Chinese display names, read
 * back through getValue and getDisplay.
 */
package com.base.server.common.enums;

import java.io.Serializable;

/**
 * 订单类型枚举
 */
public enum OrderTypeEnum implements IBaseEnum, Serializable {
    TYPE_SUBSCRIBE(1, "预订"),
    TYPE_CURRENT_SALE(2, "现售"),
    TYPE_EXCHANGE(3, "兑换"),
    TYPE_USELESS(4, "作废");

    /**
     * Boxed Integer, so getValue returns the object form of the code.
     */
    private Integer value;
    private String display;

    OrderTypeEnum(Integer value, String display) {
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
