/*
 * Gives the replenishment request statuses, values 1 to 4 plus 9 for cancellation, each with
 * display text through IBaseEnum. getByValue resolves a value through a map built at class
 * initialization and throws IllegalArgumentException when nothing matches.
 */
package com.base.server.common.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：补货状态</p>
 */
public enum ReplenishmentEnum implements IBaseEnum, Serializable {
    REP_STATUS_NEW(1, "新申请"),
    REP_STATUS_DEL(2, "接收订单"),
    REP_STATUS_GET(3, "工厂发货"),
    REP_STATUS_END(4, "已完成"),
    /**
     * Values 5 to 8 are unassigned, so getByValue(5) throws.
     */
    REP_STATUS_CANCEL(9, "订单取消");
    private Integer value;
    private String display;

    @Override
    public Integer getValue() {
        return this.value;
    }

    @Override
    public String getDisplay() {
        return this.display;
    }

    private ReplenishmentEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }
    /**
     * Filled by the static block below from values(); the declaration has to stay above that
     * block.
     */
    private static Map<Integer, ReplenishmentEnum> valueMap = new HashMap<>();
    static {
        for (ReplenishmentEnum e : values()) {
            valueMap.put(e.value, e);
        }
    }

    public static ReplenishmentEnum getByValue(Integer value) {
        ReplenishmentEnum result =  valueMap.get(value);
        if(result==null){
            throw new IllegalArgumentException("No element matches " + value);
        }else {
            return result;
        }
    }
}
