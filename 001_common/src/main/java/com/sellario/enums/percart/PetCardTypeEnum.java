/*
 * Distinguishes two stored-value card kinds by code, 1 for GIFT_CARD_TYPE and 2 for M_CARD_TYPE,
 * each exposing its code and display label.
 */
package com.sellario.enums.percart;

import java.io.Serializable;

/**
 * <p>功能描述：储值卡类型</p>
 */
public enum PetCardTypeEnum implements Serializable {
    GIFT_CARD_TYPE(1, "礼品卡"),
    M_CARD_TYPE(2, "会员卡");

    private Integer value;
    private String display;

    PetCardTypeEnum(Integer value, String display) {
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
