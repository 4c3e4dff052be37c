/*
 * Maps each payment method to an integer value and display text through IBaseEnum, with a
 * value-to-constant map filled once when the class initializes. getByValue looks a value up in
 * that map and throws IllegalArgumentException when nothing matches.
 */
package com.base.server.common.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：支付方式</p>
 */
public enum PayTypeEnum implements IBaseEnum, Serializable {
    PAY_TYPE_UNKNOW(0, "未知"),
    PAY_TYPE_WX(1, "微信"),
    PAY_TYPE_ALI(2, "支付宝"),
    PAY_TYPE_CASH(3, "现金"),
    PAY_TYPE_CARD(4, "刷卡"),
    /**
     * Value 5 is unassigned, so getByValue(5) throws.
     */
    PAY_TYPE_TOPAY(6, "货到付款"),
    PAY_TYPE_OTHER(7, "其他");
    private Integer value;
    private String display;

    private PayTypeEnum(Integer value, String display) {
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
    /**
     * Declared before the static block so that the map exists when the block fills it; the enum
     * constants are already built by then, so values() is complete.
     */
    private static Map<Integer, PayTypeEnum> valueMap = new HashMap<Integer, PayTypeEnum>();
    static {
        for (PayTypeEnum e : values()) {
            valueMap.put(e.value, e);
        }
    }

    public static PayTypeEnum getByValue(Integer value) {
        PayTypeEnum result =  valueMap.get(value);
        // A null argument also ends here, because HashMap.get returns null for a null key with no
        // mapping.
        if(result==null){
            throw new IllegalArgumentException("No element matches " + value);
        }else {
            return result;
        }
    }
}
