/*
 * A user assigned to a coupon activity, recorded by both user id and phone number.
 */
package com.functional.domain.coupon;

import lombok.Data;

import java.io.Serializable;

/**
 * 领券活动指定用户(activity_coupon_user)
 */
@Data
public class MActivityCouponUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 手机号
     */
    private String phone;
}
