/*
 * One coupon owned by a phone number within a tenant; the coupon is referenced by its viewId
 * string rather than a numeric id, and expiry is text.
 */
package com.functional.vo.coupon;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户优惠券
 */
@Data
public class MUserCouponVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * viewId
     */
    private String viewId;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 优惠券viewId
     */
    private String couponViewId;

    /**
     * 过期时间
     */
    private String expiresTime;

    /**
     * 状态 1=未使用
     */
    private Integer status;
}
