/*
 * Query parameters for finding usable coupons: tenant id, a flag of 1 or 2, a phone number and a
 * BigDecimal total price.
 */
package com.functional.dto.coupon;

import java.math.BigDecimal;
import lombok.Data;

import java.io.Serializable;

/**
 * 查询满足使用要求的优惠券
 */
@Data
public class UsefulCouponDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 标识 1/2
     */
    private Integer flag;

    private String phone;
    private BigDecimal totalPrice;
}
