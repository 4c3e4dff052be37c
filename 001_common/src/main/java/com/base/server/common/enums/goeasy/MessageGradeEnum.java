/*
 * Push-message grade levels for GoEasy, normal as 1 and warning as 2, each exposing its code and
 * label through IBaseEnum.
 */
package com.base.server.common.enums.goeasy;

import com.base.server.common.enums.IBaseEnum;

import java.io.Serializable;

/**
 * 消息推送等级枚举(GoEasy)
 */
public enum MessageGradeEnum implements IBaseEnum, Serializable {
    GRADE_NORMAL(1, "普通"),
    GRADE_WARN(2, "警告");

    /**
     * Values are fixed by the constant declarations, and nothing in the enum changes them
     * afterwards.
     */
    private Integer value;
    private String display;

    MessageGradeEnum(Integer value, String display) {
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
