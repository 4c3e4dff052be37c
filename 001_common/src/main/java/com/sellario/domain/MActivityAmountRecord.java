/*
 * Serializable bean recording what an activity gave a user: a BigDecimal amount, or a coupon id
 * with a count, alongside a Byte type field.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 充值活动赠送记录（赠金额、赠券）
 */
@Data
public class MActivityAmountRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private Byte type;
    private BigDecimal amount;
    private Long couponId;
    private Long couponTotal;
    private Long activityId;
    private Long userId;
}
