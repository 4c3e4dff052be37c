/*
 * Pairs some of the channel codes that ChannelEnum uses for the same constant names with a digit
 * string held in display; for example, code 18 maps to "1" and code 1 maps to "3".
 */
package com.base.server.common.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单渠道枚举类
 */
public enum ChannelSortEnum implements IBaseEnum, Serializable {

    CHANNEL_MT(1, "3"),

    CHANNEL_ELMWM(3, "2"),

    CHANNEL_TAOBAO(4, "4"),

    CHANNEL_TG(7, "5"),

    CHANNEL_OFFLINE_SHOP(11, "6"),

    CHANNEL_TIANJIE(18, "1"),;

    private Integer value;

    private String display;


    ChannelSortEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    @Override
    public Integer getValue() {return this.value;}

    @Override
    public String getDisplay() {return this.display;}

    /**
     * Keyed by code and filled once at class load by the block below.
     */
    private static Map<Integer, ChannelSortEnum> valueMap = new HashMap<Integer, ChannelSortEnum>();

    static {
        for (ChannelSortEnum e: values()) {
            valueMap.put(e.value, e);
        }
    }
}
