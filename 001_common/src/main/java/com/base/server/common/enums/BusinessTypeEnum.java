/*
 * Lists six business categories, each pairing a numeric code with a Chinese display label, and
 * finds a constant from its code through a map filled once when the class loads.
 */
package com.base.server.common.enums;

import java.util.HashMap;
import java.util.Map;

public enum BusinessTypeEnum implements IBaseEnum {

    SHOP_ORDER_BUSINESS(1,"店铺订单业务"),

    REPOSITORY_GOODS_BUSINESS(2,"仓库订单业务"),

    GOODS_BUSINESS(3,"商品业务"),

    SHOP_MANAGE_BUSINESS(4,"店铺管理业务"),

    DELIVERY_BUSINESS(5,"配送业务"),

    AUDIT_BUSINESS(6,"审核业务"),

    ;

    private Integer value;

    private String display;


    BusinessTypeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    @Override
    public Integer getValue() {return this.value;}

    @Override
    public String getDisplay() {return this.display;}

    private static Map<Integer, BusinessTypeEnum> valueMap = new HashMap<Integer, BusinessTypeEnum>();

    static {
        // The codes 1 to 6 are distinct, so no constant replaces another in the map.
        for (BusinessTypeEnum e: values()) {
            valueMap.put(e.value, e);
        }
    }

    /**
     * Returns null for a code with no constant, such as 7, and for null.
     */
    public static BusinessTypeEnum getByValue(Integer value) {
        return valueMap.get(value);
    }
}
