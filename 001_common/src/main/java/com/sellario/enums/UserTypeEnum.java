/*
 * Holds a single user type, NEWUSER with code 1, using the same value and display accessors as the
 * other enums in this package.
 */
package com.sellario.enums;

import java.io.Serializable;

/**
 * <p>功能描述：用户类型</p>
 */
public enum UserTypeEnum implements Serializable {
    NEWUSER(1, "新用户");

    private Integer value;
    private String display;

    UserTypeEnum(Integer value, String display) {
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
