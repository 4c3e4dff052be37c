/*
 * Maps numeric order channel codes to Chinese display names, and maps a code back to its constant
 * through a map built once when the enum class loads. getByValue fails loudly instead of returning
 * null for an unknown code.
 */
package com.base.server.common.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单渠道枚举类
 */
public enum ChannelEnum implements IBaseEnum, Serializable {

    CHANNEL_MT(1, "美团外卖"),

    CHANNEL_BDWM(2, "百度"),

    CHANNEL_ELMWM(3, "饿了么"),

    CHANNEL_TAOBAO(4, "淘宝"),

    CHANNEL_JD(5, "京东到家"),

    CHANNEL_TG(7, "大众点评"),

    CHANNEL_WAP(9, "wap商城"),

    CHANNEL_NUOMI(8, "糯米"),

    CHANNEL_BIRTH_MANAGER(10, "生日管家"),

    CHANNEL_OFFLINE_SHOP(11, "线下店铺"),

    CHANNEL_BD_WL(12, "百度物流"),

    CHANNEL_WX(13, "微信"),

    CHANNEL_ENJOY(14, "enjoy"),

    CHANNEL_TW(15, "童玩"),

    CHANNEL_MSH(16, "迈生活"),

    CHANNEL_DGSS(17, "蛋糕叔叔"),

    CHANNEL_TIANJIE(18, "甜街"),

    CHANNEL_GYL(19, "供应链"),

    CHANNEL_KB(20, "口碑"),

    CHANNEL_MTSH(25, "美团闪惠"),

    CHANNEL_JD_MALL(21, "京东"),

    CHANNEL_MARKET(26, "商场"),

    CHANNEL_ZSYH(27, "招商银行"),

    CHANNEL_DP(28, "点评买单"),

    CHANNEL_PFYH(29, "浦发银行"),

    CHANNEL_DY(30, "抖音"),

    CHANNEL_SD(31, "刷单"),

    CHANNEL_DYTG(32, "抖音团购"),

    CHANNEL_MTTG(33, "美团团购"),

    CHANNEL_YD(90, "药店")
    ;

    private Integer value;

    private String display;


    ChannelEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    @Override
    public Integer getValue() {return this.value;}

    @Override
    public String getDisplay() {return this.display;}

    /**
     * Filled by the static block below from values(); if two constants ever shared a code, the one
     * declared later would overwrite the earlier one here.
     */
    private static Map<Integer, ChannelEnum> valueMap = new HashMap<Integer, ChannelEnum>();

    static {
        for (ChannelEnum e: values()) {
            valueMap.put(e.value, e);
        }
    }

    /**
     * Looks up the code in constant time; a null or unlisted code such as 6 or 22 ends in
     * IllegalArgumentException, so callers must catch it or check the code first.
     */
    public static ChannelEnum getByValue(Integer value) {
        ChannelEnum result = valueMap.get(value);
        if (result == null) {
            throw new IllegalArgumentException("No element matches " + value);
        }
        return result;
    }
}
