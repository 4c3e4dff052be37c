/*
 * One line of a coupon-arrival notice: the recipient's phone, the coupon name, the type code
 * alongside its readable type name, and how many were received.
 */
package com.functional.dto.coupon;

import lombok.Data;

import java.io.Serializable;

/**
 * 优惠券到账推送明细
 */
@Data
public class PushCouponDetailDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 用户手机号
     */
    private String phone;

    /**
     * 优惠券名称
     */
    private String couponName;

    /**
     * 优惠券类型
     */
    private Integer couponType;

    /**
     * 优惠券类型名称
     */
    private String couponTypeName;

    /**
     * 数量
     */
    private Integer num;
}
