/*
 * Data for a coupon arrival notice: tenant, phone, coupon name, type code and name, count and
 * time, with count and time held as Strings.
 */
package com.sellario.dto.coupon;

import lombok.Data;

import java.io.Serializable;

/**
 * 优惠券到账提醒
 */
@Data
public class CouponReceiptNoticeDto implements Serializable {

    private Long tenantId;

    private String userPhone;

    private String couponName;

    private String couponType;

    private String couponTypeName;

    private String couponNum;

    private String time;
}
