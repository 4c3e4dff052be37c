/*
 * Conditions for becoming a distributor, numbered 1 to 5. Each constant has a display text. A
 * static map built once at class load resolves a number back to its constant, and getByValue
 * rejects unknown numbers with an exception.
 */
package com.sellario.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：成为销客的条件</p>
 */
public enum DistributionSettingEnum implements Serializable {
    UNCONDITIONAL(1, "开启分销即可成为销客，无须满足其他条件"),
    CONSUMPTION_AMOUNT(2, "累计消费金额满XX元可成为销客"),
    STORED_AMOUNT(3, "账户储值金额>=XX元可成为销客"),
    RECHARGE_AMOUNT(4, "充值金额>=XX元可成为销客"),
    APPOINT_USER(5, "指定用户可成为销客");

    private Integer value;
    private String display;

    DistributionSettingEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return this.value;
    }

    public String getDisplay() {
        return this.display;
    }

    /**
     * Declared before the static block that fills it, because statics initialize in textual order;
     * enum constructors cannot touch this map, so filling happens in the block.
     */
    private static Map<Integer, DistributionSettingEnum> valueMap = new HashMap<>();

    static {
        for (DistributionSettingEnum e : values()) {
            valueMap.put(e.value, e);
        }
    }

    /**
     * For example, 3 resolves to STORED_AMOUNT, while 6 or null finds nothing in the map and
     * throws IllegalArgumentException.
     */
    public static DistributionSettingEnum getByValue(Integer value) {
        DistributionSettingEnum result = valueMap.get(value);
        if (result == null) {
            throw new IllegalArgumentException("No element matches " + value);
        }
        return result;
    }
}
