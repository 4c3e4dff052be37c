/*
 * Lists customer categories keyed by the string codes "0" to "3" with their display labels, and
 * finds a category by code through a map built when the enum loads.
 */
package com.base.server.common.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Does not implement IBaseEnum, because its codes are strings rather than integers.
 */
public enum CustomersTypeEnum implements Serializable{

    CUSTOMERS_TYPE_WFL("0", "未分类客户"),

    CUSTOMERS_TYPE_ZD("1", "A(重点客户)"),

    CUSTOMERS_TYPE_PT("2", "B(普通客户)"),

    CUSTOMERS_TYPE_DJZ("3", "C(低价值客户)");

    private String value;
    private String display;

    CustomersTypeEnum(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String getValue() {return this.value;}
    public String getDisplay() {return this.display;}

    private static Map<String, CustomersTypeEnum> valueMap = new HashMap<String, CustomersTypeEnum>();

    static {
        for (CustomersTypeEnum e: values()) {
            valueMap.put(e.value, e);
        }
    }

    /**
     * Matches by exact string equality, so "1" resolves but " 1", null or "4" throws
     * IllegalArgumentException.
     */
    public static CustomersTypeEnum getByValue(String value) {
        CustomersTypeEnum result = valueMap.get(value);
        if (result == null) {
            throw new IllegalArgumentException("No element matches " + value);
        }
        return result;
    }
}
