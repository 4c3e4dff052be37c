/*
 * Enumerates rebate settlement states as Integer codes with display labels; the voided state
 * DELETE uses -1, the only negative code, beside 1 and 2.
 */
package com.sellario.enums;

import java.io.Serializable;

/**
 * <p>功能描述：分销返利状态</p>
 */
public enum RebateEnum implements Serializable {
    WAIT_REBATE(1, "待结算"),
    ALREADY_REBATE(2, "已结算"),
    DELETE(-1, "已作废");

    private Integer value;
    private String display;

    RebateEnum(Integer value, String display) {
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
