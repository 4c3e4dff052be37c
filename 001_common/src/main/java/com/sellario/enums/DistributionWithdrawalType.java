/*
 * Withdrawal states 1 to 3 with display texts. A static map filled at class load backs getByValue,
 * which turns a status number into its display text.
 */
package com.sellario.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：分销提现状态</p>
 */
public enum DistributionWithdrawalType implements Serializable {
    TO_AUDIT(1, "待审核"),
    COMPLETE(2, "已完成"),
    REJECTED(3, "已驳回");

    private Integer value;
    private String display;

    DistributionWithdrawalType(Integer value, String display) {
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
     * Filled by the static block below, which must come after this declaration so the map exists
     * when it runs.
     */
    private static Map<Integer, DistributionWithdrawalType> valueMap = new HashMap<>();

    static {
        for (DistributionWithdrawalType e : values()) {
            valueMap.put(e.value, e);
        }
    }

    /**
     * 根据状态值取状态名称，未知状态返回 null
     */
    public static String getByValue(Number value) {
        if (value == null) {
            return null;
        }
        DistributionWithdrawalType type = valueMap.get(value.intValue());
        return type == null ? null : type.getDisplay();
    }
}
