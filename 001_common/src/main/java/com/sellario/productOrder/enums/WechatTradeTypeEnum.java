/*
 * WeChat trade types keyed by the payment dictionary's type value. Both constants send the same
 * "JSAPI" trade type, so they differ only by value. getByValue reads a static map built at class
 * load. It throws IllegalArgumentException when the value is null or not listed.
 */
package com.sellario.productOrder.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：微信支付交易类型（value 为支付字典的支付类型，display 为聚合支付的交易类型）</p>
 */
public enum WechatTradeTypeEnum implements Serializable {
    JSPAI(1, "JSAPI"),
    JSGZHAPI(2, "JSAPI");

    private Integer value;
    private String display;

    WechatTradeTypeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return this.value;
    }

    public String getDisplay() {
        return this.display;
    }

    private static Map<Integer, WechatTradeTypeEnum> valueMap = new HashMap<>();

    static {
        // The map is keyed by value, not display, because the display strings repeat and could not
        // tell the two constants apart.
        for (WechatTradeTypeEnum e : values()) {
            valueMap.put(e.value, e);
        }
    }

    public static WechatTradeTypeEnum getByValue(Integer value) {
        WechatTradeTypeEnum result = valueMap.get(value);
        if (result == null) {
            throw new IllegalArgumentException("No element matches " + value);
        }
        return result;
    }
}
