/*
 * How one preferential activity's discount applies to an order: discount and apportioned amounts,
 * the activity, shop, POI and channel involved, and a refund status.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单参与优惠活动的分摊记录
 */
@Data
public class DiscountActivityRecords implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private Integer preferenceType;
    private BigDecimal discountAmount;
    private BigDecimal apportionedAmount;
    private Integer refundStatus;
    private Integer activityType;
    private Long activityId;
    private Long shopId;
    private Long poiId;
    private Integer channelId;
    private String orderViewId;
}
