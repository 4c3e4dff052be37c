/*
 * Return codes for the product and order service, each pairing a numeric code with a message.
 * getByValue resolves a code through a map built once in the static block. A null code or any code
 * outside the four listed throws IllegalArgumentException instead of returning null.
 */
package com.sellario.productOrder.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：商品/订单服务返回码枚举类</p>
 */
public enum ReturnCodeEnum implements Serializable {
    SUCCEED(200, "成功"),
    PARAMETER_ERROR(402, "参数错误"),
    ERROR(500, "失败"),
    CHECK_GOODS_LIFE_CYCLE_MANAGEMENT(740, "商品生命周期已失效");

    private Integer value;
    private String display;

    ReturnCodeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return this.value;
    }

    public String getDisplay() {
        return this.display;
    }

    private static Map<Integer, ReturnCodeEnum> valueMap = new HashMap<>();

    static {
        // A repeated code would make a later put replace the earlier constant silently, so codes
        // must stay unique.
        for (ReturnCodeEnum e : values()) {
            valueMap.put(e.value, e);
        }
    }

    public static ReturnCodeEnum getByValue(Integer value) {
        ReturnCodeEnum result = valueMap.get(value);
        if (result == null) {
            throw new IllegalArgumentException("No element matches " + value);
        }
        return result;
    }
}
