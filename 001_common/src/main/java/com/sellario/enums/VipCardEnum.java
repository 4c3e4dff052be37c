/*
 * Holds a single card type with code 3; getValue returns that explicit code, which differs from
 * the constant's ordinal of 0.
 */
package com.sellario.enums;

import java.io.Serializable;

/**
 * <p>功能描述：会员卡类型</p>
 */
public enum VipCardEnum implements Serializable {
    ACCOUNT_CARD(3, "美好储值卡");

    private Integer value;
    private String display;

    VipCardEnum(Integer value, String display) {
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
