/*
 * Coupon summary with its name, validity as text, and the stores it applies to: 1 for all, 2 for
 * listed, 3 for all except listed.
 */
package com.functional.domain.coupon;

import lombok.Data;

import java.io.Serializable;

/**
 * 优惠券
 */
@Data
public class MCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 优惠券名称
     */
    private String couponName;

    /**
     * 有效期
     */
    private String validityTime;

    /**
     * 适用门店类型 1=全部门店 2=指定门店 3=排除指定门店
     */
    private Integer applyPoiType;
}
