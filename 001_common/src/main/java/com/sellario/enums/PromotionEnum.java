/*
 * Enumerates two promotion right kinds, each pairing a fixed Integer code, 1 or 2, with a Chinese
 * display label that getValue and getDisplay return.
 */
package com.sellario.enums;

import java.io.Serializable;

/**
 * <p>功能描述：优惠权益类型</p>
 */
public enum PromotionEnum implements Serializable {
    ITEM_PROMOTION(1, "单品优惠"),
    CONDITION_PROMOTION(2, "条件优惠");

    private Integer value;
    private String display;

    PromotionEnum(Integer value, String display) {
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
