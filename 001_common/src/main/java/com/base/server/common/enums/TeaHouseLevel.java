/*
 * Defines five rating levels, values 1 (lowest) to 5 (highest), each with display text through
 * IBaseEnum, and fills a private value-to-constant map once at class initialization.
 */
package com.base.server.common.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：茶座评分等级枚举类</p>
 */
public enum TeaHouseLevel implements IBaseEnum, Serializable  {

    VARY_BAD(1, "很差"),
    COMMONLY(2, "一般"),
    GOOD(3, "很好"),
    VERY_GOOD(4, "非常好"),
    UNBELIVEABLE(5, "超出预期");

    private Integer value;
    private String display;
    TeaHouseLevel(Integer value,String display){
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
     * Filled by the static block below from values(), after all five constants exist.
     */
    private static Map<Integer, TeaHouseLevel> valueMap = new HashMap<>();
    static {
        for (TeaHouseLevel e : values()) {
            valueMap.put(e.value, e);
        }
    }
}
