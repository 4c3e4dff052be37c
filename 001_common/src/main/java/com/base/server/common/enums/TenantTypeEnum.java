/*
 * Names the three tenant types, values 1 to 3, with display text through IBaseEnum;
 * getDisplayByValue scans them to turn a value into its text.
 */
package com.base.server.common.enums;

import java.io.Serializable;

/**
 * <p>功能描述：租户类型</p>
 */
public enum TenantTypeEnum implements IBaseEnum, Serializable {

    ENTERPRISE(1, "企业"),
    PERSON(2, "个人"),
    ORTHER(3, "其他");

    private Integer value;
    private String display;

    private TenantTypeEnum(Integer value, String display) {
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

    public static String getDisplayByValue(Integer value) {
        TenantTypeEnum[] tenantTypeEnums = values();
        for (TenantTypeEnum tenantTypeEnum : tenantTypeEnums) {
            // Compares with Integer.equals on the constant's value, so a null argument or an
            // unknown value such as 4 matches nothing and the method returns null; 2 returns
            // PERSON's display.
            if (tenantTypeEnum.getValue().equals(value))
            return tenantTypeEnum.getDisplay();
        }
        return null;
    }

}
