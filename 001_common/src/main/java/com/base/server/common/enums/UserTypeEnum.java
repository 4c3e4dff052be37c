/*
 * Gives the user types, with the spaced values 1, 10 and 20 and display text through IBaseEnum;
 * getByValue reads a value-to-constant map filled at class initialization.
 */
package com.base.server.common.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：用户类型</p>
 */
public enum UserTypeEnum implements IBaseEnum, Serializable {
    SHAREHOLDER(1, "股东"),
    ORDINARY_STAFF(10, "员工"),
    REGULAR_MEMBER(20, "普通会员");
    private Integer value;
    private String display;

    private UserTypeEnum(Integer value, String display) {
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
    private static Map<Integer, UserTypeEnum> valueMap = new HashMap<Integer,UserTypeEnum>();
    static {
        for (UserTypeEnum e : values()) {
            valueMap.put(e.value, e);
        }
    }

    /**
     * Returns null rather than throwing for any value other than 1, 10 and 20, such as 2 or null.
     */
    public static UserTypeEnum getByValue(Integer value) {
        return   valueMap.get(value);
    }
}
