/*
 * Release states of a distribution rule. Each constant holds a numeric value and a display text:
 * 1, 2 and -1. The enum has no lookup by value, so callers compare getValue() themselves.
 */
package com.sellario.enums;

import java.io.Serializable;

/**
 * <p>功能描述：分销规则发布状态</p>
 */
public enum DistributionRulePush implements Serializable {
    PUSH(1, "已发布"),
    WAIT(2, "待发布"),
    /**
     * The only negative value; the constant keeps its lowercase name.
     */
    dele(-1, "已作废");

    private Integer value;
    private String display;

    DistributionRulePush(Integer value, String display) {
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
