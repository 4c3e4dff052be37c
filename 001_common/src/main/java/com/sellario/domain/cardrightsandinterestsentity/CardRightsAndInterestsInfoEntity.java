/*
 * Holds one benefit of a rights card, with its preferential form and usage time stored as JSON
 * strings. Static helpers render integer codes as Chinese labels for display. getUsageTimeTypeName
 * combines a type code with a raw number string: it turns weekday numbers 1-7 into Chinese weekday
 * names through WEEK_NAMES and leaves all other values as given.
 */
package com.sellario.domain.cardrightsandinterestsentity;

import lombok.Data;

import java.io.Serializable;

/**
 * 权益卡的权益信息
 */
@Data
public class CardRightsAndInterestsInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Integer id;

    /** 业务id */
    private String viewId;

    /** 卡viewId（同一张卡的各规格共用） */
    private String cardViewId;

    /** 权益卡viewId */
    private String cardRightsAndInterestsViewId;

    /** 权益商品类型 1指定商品 */
    private Integer rightsAndInterestsGoodsType;

    /** 优惠形式 JSON */
    private String preferentialForm;

    /** 使用时间限制 JSON */
    private String usageTime;

    /** 可使用次数，-1 不限 */
    private Integer purchaseNumber;

    /** 租户id */
    private Integer tenantId;

    /** 渠道id */
    private Integer channelId;

    /**
     * Index 0 is Monday, so weekday number n maps to WEEK_NAMES[n - 1], and Sunday is 7, not 0.
     */
    private static final String[] WEEK_NAMES = {"一", "二", "三", "四", "五", "六", "日"};

    /**
     * 优惠形式名称：0打折（打X折） 1每单立减（每单减X元），其余返回"未知"
     */
    public static String getPreferentialTypeName(Integer preferentialType) {
        // Guards against unboxing a null Integer in the switch, which would throw
        // NullPointerException.
        if (preferentialType == null) {
            return "未知";
        }
        switch (preferentialType) {
            case 0:
                return "打折";
            case 1:
                return "每单立减";
            default:
                return "未知";
        }
    }

    /**
     * 使用时间限制名称：0不限 1每日 2每周X（usageTimeNumber 为星期 1-7） 3每月X号（usageTimeNumber 为号数），其余返回"未知"
     */
    public static String getUsageTimeTypeName(Integer usageTimeType, String usageTimeNumber) {
        if (usageTimeType == null) {
            return "未知";
        }
        switch (usageTimeType) {
            case 0:
                return "不限";
            case 1:
                return "每日";
            case 2:
                try {
                    // trim lets values such as " 3 " parse. A null string makes trim throw
                    // NullPointerException and non-digits make parseInt throw
                    // NumberFormatException; both are RuntimeExceptions and are caught below.
                    int week = Integer.parseInt(usageTimeNumber.trim());
                    // The range check keeps the array index within 0..6. For example, "3" gives
                    // "每周三", while "8" falls through to the raw form "每周8".
                    if (week >= 1 && week <= 7) {
                        return "每周" + WEEK_NAMES[week - 1];
                    }
                } catch (RuntimeException e) {
                    // 非法星期，按原值展示
                }
                // Reached for input that is out of range or cannot be parsed; the original string
                // is appended unchanged, so a null input yields "每周null".
                return "每周" + usageTimeNumber;
            case 3:
                // No parsing or range check happens here: any string, null included, is
                // concatenated as-is between the prefix and the "号" suffix.
                return "每月" + usageTimeNumber + "号";
            default:
                return "未知";
        }
    }
}
