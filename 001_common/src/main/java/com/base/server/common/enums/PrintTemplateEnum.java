/*
 * Lists the receipt print templates, numbered 1 to 11, each with a display name through IBaseEnum.
 * A static value-to-constant map, filled once at class initialization, backs getByValue.
 */
package com.base.server.common.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：打印小票模板</p>
 */
public enum PrintTemplateEnum implements IBaseEnum, Serializable {
    CASHIERPRINT(1, "接单小票"),
    VERIFICATIONPRINT(2, "核销小票"),
    REFUNDPRINT(3, "退款小票"),
    PAYPRINT(4, "充值小票"),
    SHIFTEXCHANGEPRINT(5, "交班小票"),
    STOCKUPPRINT(6, "备货小票"),
    SHPPINGORDER(7, "生成发货单小票"),
    SHPPINGCANCEL(8, "取消发货单小票"),
    SHPPINGUPDATERECV(9, "修改发货单收货信息小票"),
    SHPPINGUPDATEREMARK(10, "修改发货单备注信息小票"),
    SHPPINGUPDATEGOODS(11, "修改发货单商品信息小票");
    private Integer value;
    private String display;

    private PrintTemplateEnum(Integer value, String display) {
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
     * Must precede the static block, which fills it from values() after every constant exists.
     */
    private static Map<Integer, PrintTemplateEnum> valueMap = new HashMap<Integer,PrintTemplateEnum>();
    static {
        for (PrintTemplateEnum e : values()) {
            valueMap.put(e.value, e);
        }
    }

    public static PrintTemplateEnum getByValue(Integer value) {
        // Unlike the throwing lookups in PayTypeEnum and ReplenishmentEnum, an unknown value such
        // as 12, or null, returns null here, so callers have to check the result.
        return   valueMap.get(value);
    }
}
