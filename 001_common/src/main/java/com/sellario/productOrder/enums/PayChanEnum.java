/*
 * Maps payment dictionary channel codes to constants that also carry the aggregate-payment channel
 * string. getByValue looks the code up in a static map. The map is filled once at class load from
 * values(). A null code or any code not listed throws IllegalArgumentException rather than falling
 * back to UNKNOWN.
 */
package com.sellario.productOrder.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：支付渠道（value 为支付字典的渠道值，display 为聚合支付的渠道编码）</p>
 */
public enum PayChanEnum implements Serializable {
    UNKNOWN(0, "UNKNOWN"),
    WECHAT(1, "WECHAT"),
    ALIPAY(2, "ALIPAY");

    private Integer value;
    private String display;

    PayChanEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return this.value;
    }

    public String getDisplay() {
        return this.display;
    }

    private static Map<Integer, PayChanEnum> valueMap = new HashMap<>();

    static {
        // Each constant's value is distinct, so every put adds a new key and none is overwritten.
        for (PayChanEnum e : values()) {
            valueMap.put(e.value, e);
        }
    }

    public static PayChanEnum getByValue(Integer value) {
        PayChanEnum result = valueMap.get(value);
        if (result == null) {
            throw new IllegalArgumentException("No element matches " + value);
        }
        return result;
    }
}
