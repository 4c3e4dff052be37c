/*
 * Defines a fixed set of admin roles, each pairing an integer code with a Chinese display label. A
 * map filled once when the enum class initializes lets a code be resolved back to its role.
 */
package com.base.server.common.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public enum  AdminRoleEnum implements IBaseEnum, Serializable {

    ROLE_GOD(19 , "管理员"),
    ROLE_SHOP(18 , "门店业务员"),
    ROLE_FINANCE(23 , "财务员"),
    ROLE_FACTORY(2 , "工厂业务员"),
    ROLE_CUSTOMER_SERVICE(1,"客服"),
    ROLE_SHOP_MANAGER(30,"店长");

    private Integer value;

    private String display;

    AdminRoleEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    @Override
    public Integer getValue() {return this.value;}

    @Override
    public String getDisplay() {return this.display;}

    private static Map<Integer, AdminRoleEnum> valueMap = new HashMap<Integer, AdminRoleEnum>();

    static {
        for (AdminRoleEnum e: values()) {
            valueMap.put(e.value, e);
        }
    }

    /**
     * Returns null for a code no role carries, or for null; getByValue(30) gives
     * ROLE_SHOP_MANAGER.
     */
    public static AdminRoleEnum getByValue(Integer value) {
        return valueMap.get(value);
    }
}
