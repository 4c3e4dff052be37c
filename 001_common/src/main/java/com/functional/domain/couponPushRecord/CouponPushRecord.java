/*
 * Record of a WeChat reminder about expiring coupons for one tenant user, found by phone, naming
 * the coupon, its type, how many are expiring and the expiry time as a yyyy-MM-dd HH:mm:ss string.
 */
package com.functional.domain.couponPushRecord;

import lombok.Data;

import java.io.Serializable;

/**
 * 优惠券到期微信推送记录
 */
@Data
public class CouponPushRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 用户手机号
     */
    private String userPhone;

    /**
     * 优惠券viewId
     */
    private String couponViewId;

    /**
     * 优惠券类型
     */
    private Integer couponType;

    /**
     * 即将到期的券数量
     */
    private Integer couponNum;

    /**
     * 到期时间 yyyy-MM-dd HH:mm:ss
     */
    private String expiresTime;
}
