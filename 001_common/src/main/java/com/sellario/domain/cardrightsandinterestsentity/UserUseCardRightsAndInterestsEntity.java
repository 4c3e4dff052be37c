/*
 * Logs one use of a purchased rights card on an order: the card and benefit applied, the shop and
 * skus involved, how many items were offset, the discount amount and the price left after it, and
 * a payment status of 1 pending or 2 paid. Amounts are BigDecimal.
 */
package com.sellario.domain.cardrightsandinterestsentity;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 用户使用权益卡的记录
 */
@Data
public class UserUseCardRightsAndInterestsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Integer id;

    /** 业务id */
    private String viewId;

    /** 用户id */
    private String userId;

    /** 权益卡viewId */
    private String cardRightsAndInterestsViewId;

    /** 权益信息viewId */
    private String cardRightsAndInterestsInfoViewId;

    /** 订单viewId */
    private String orderViewId;

    /** 门店商品sku viewId */
    private String mSkuViewId;

    /** 基础商品sku viewId */
    private String skuBaseViewId;

    /** 抵扣数量 */
    private Integer offsetNumber;

    /** 权益卡抵扣金额 */
    private BigDecimal cardOffsetPrice;

    /** 抵扣后金额 */
    private BigDecimal afterCardOffsetPrice;

    /** 支付状态 1待支付 2已支付 */
    private Integer payStatus;

    /** 使用门店id */
    private Integer useShop;

    /** 租户id */
    private Integer tenantId;

    /** 渠道id */
    private Integer channelId;
}
