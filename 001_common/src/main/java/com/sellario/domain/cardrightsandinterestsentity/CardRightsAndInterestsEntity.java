/*
 * Represents one sellable spec of a rights card, with sibling specs grouped by cardViewId. Two
 * static helpers turn integer codes into Chinese display labels. Both are pure switches that
 * return "未知" for any code they do not list, so an unknown code is shown as a label instead of
 * causing an error.
 */
package com.sellario.domain.cardrightsandinterestsentity;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 权益卡
 */
@Data
public class CardRightsAndInterestsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Integer id;

    /** 业务id */
    private String viewId;

    /** 卡viewId（同一张卡的各规格共用） */
    private String cardViewId;

    /** 卡名称 */
    private String cardName;

    /** 卡图片 */
    private String cardImg;

    /** 卡类型 1月卡 2季卡 3年卡 */
    private Integer cardType;

    /** 售价 */
    private BigDecimal cardPrice;

    /** 卡状态 */
    private Integer cardStatus;

    /** 上下架 1上架 2下架 */
    private Integer isUpperAndLowerShelves;

    /** 适用门店（逗号分隔的门店id） */
    private String applyPoi;

    /** 赠送优惠券 JSON，"0" 表示不赠送 */
    private String welfareGift;

    /** 可叠加的优惠类型（逗号分隔） */
    private String superimposedDiscount;

    /** 租户id */
    private Integer tenantId;

    /** 渠道id */
    private Integer channelId;

    /**
     * 卡类型名称：1月卡 2季卡 3年卡，其余返回"未知"
     */
    public static String getCardTypeName(Integer cardType) {
        // The null check is needed because a switch on a null Integer unboxes it and throws
        // NullPointerException.
        if (cardType == null) {
            return "未知";
        }
        switch (cardType) {
            case 1:
                return "月卡";
            case 2:
                return "季卡";
            case 3:
                return "年卡";
            default:
                return "未知";
        }
    }

    /**
     * 可叠加优惠类型名称：1优惠券 2满减活动 3会员价，其余返回"未知"
     */
    public static String getSuperimposedDiscountTypeName(int superimposedDiscountType) {
        // Takes a primitive int, so passing a null Integer throws at unboxing. A comma-separated
        // value such as "1,3" must be split and parsed first; 1 and 3 then give the coupon and
        // member-price labels.
        switch (superimposedDiscountType) {
            case 1:
                return "优惠券";
            case 2:
                return "满减活动";
            case 3:
                return "会员价";
            default:
                return "未知";
        }
    }
}
