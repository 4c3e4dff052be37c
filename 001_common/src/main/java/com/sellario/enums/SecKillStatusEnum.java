/*
 * Enumerates SecKill activity states as codes 1 to 3 in lifecycle order, not started, ongoing,
 * then ended, each with a display label.
 */
package com.sellario.enums;

import java.io.Serializable;

/**
 * <p>功能描述：秒杀活动状态</p>
 */
public enum SecKillStatusEnum implements Serializable {
    NOT_OPEN(1, "未开始"),
    ON_GOING(2, "进行中"),
    END(3, "已结束");

    private Integer value;
    private String display;

    SecKillStatusEnum(Integer value, String display) {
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
