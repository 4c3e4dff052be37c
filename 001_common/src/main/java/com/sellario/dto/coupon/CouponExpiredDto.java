/*
 * Data for a coupon-expiry reminder: tenant, phone, coupon name, type code and name, expiry time,
 * and a description, all as Strings apart from the tenant id.
 */
package com.sellario.dto.coupon;

import lombok.Data;

import java.io.Serializable;

/**
 * 优惠券到期提醒
 */
@Data
public class CouponExpiredDto implements Serializable {

    private Long tenantId;

    private String userPhone;

    private String couponName;

    private String couponType;

    private String couponTypeName;

    private String couponExpiredTime;

    private String describe;
}
