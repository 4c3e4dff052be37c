/*
 * Lists brands, each with a string key and a display name, and resolves a key back to its constant
 * through a map built once at class load.
 */
package com.base.server.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 品牌
 */
public enum BrandTypeEnum {

    JIABO_BRAND("jiabo" ,"jiabo_brand"),
    SUNMI_BRAND("sunmi","sunmi_brand")
    ;

    private String value;

    private String display;


    BrandTypeEnum(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String getValue() {return this.value;}

    public String getDisplay() {return this.display;}

    private static Map<String, BrandTypeEnum> valueMap = new HashMap<String, BrandTypeEnum>();

    static {
        for (BrandTypeEnum e: values()) {
            valueMap.put(e.value, e);
        }
    }

    /**
     * Matching is exact and case-sensitive: "sunmi" finds SUNMI_BRAND, while "Sunmi" returns null.
     */
    public static BrandTypeEnum getByValue(String value) {
        return valueMap.get(value);
    }
}
