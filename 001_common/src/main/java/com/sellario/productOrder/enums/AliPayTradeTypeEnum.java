/*
 * Translates an Integer pay type into a trade type string and resolves a code back to its constant
 * through a static map. The map is filled in the static block, after all three constants exist,
 * and each distinct value gets its own entry.
 */
package com.sellario.productOrder.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：支付宝支付交易类型（value 为支付字典的支付类型，display 为聚合支付的交易类型）</p>
 */
public enum AliPayTradeTypeEnum implements Serializable {
    JSAPI(1, "JSAPI"),
    NATIVE(2, "NATIVE"),
    MICROPAY(3, "MICROPAY");

    private Integer value;
    private String display;

    AliPayTradeTypeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return this.value;
    }

    public String getDisplay() {
        return this.display;
    }

    private static Map<Integer, AliPayTradeTypeEnum> valueMap = new HashMap<>();

    static {
        for (AliPayTradeTypeEnum e : values()) {
            valueMap.put(e.value, e);
        }
    }

    /**
     * Unknown values, null included, throw IllegalArgumentException; for example 2 returns NATIVE,
     * whose display is "NATIVE", while 4 throws.
     */
    public static AliPayTradeTypeEnum getByValue(Integer value) {
        AliPayTradeTypeEnum result = valueMap.get(value);
        if (result == null) {
            throw new IllegalArgumentException("No element matches " + value);
        }
        return result;
    }
}
