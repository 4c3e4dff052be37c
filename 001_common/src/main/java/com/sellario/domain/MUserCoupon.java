/*
 * Serializable bean for a coupon owned by a user: the coupon id, expiry time and reason, consume
 * code and QR code, get type, and source order or activity.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户优惠券
 */
@Data
public class MUserCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private Long tenantId;
    private Long userId;
    private String phone;
    /**
     * Lombok names this field's accessors getMCouponId and setMCouponId.
     */
    private Long mCouponId;
    private Date expiresTime;
    private Integer status;
    private String expiresReason;
    private String consumeCode;
    private String consumeQrcode;
    private Integer getType;
    private String sendOrderId;
    private Long activityId;
}
