/*
 * One coupon chosen for an activity: how many a user gets per claim, and an overall cap where null
 * means no cap.
 */
package com.functional.dto.coupon;

import lombok.Data;

import java.io.Serializable;

/**
 * 活动所选优惠券及数量
 */
@Data
public class CouponNumDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 优惠券viewId
     */
    private String couponViewId;

    /**
     * 单次可领数量
     */
    private Integer couponNum;

    /**
     * 领取总数，null=不限
     */
    private Integer totalNum;
}
