/*
 * Maps coupon type codes to readable type names through one static lookup.
 */
package com.functional.domain.coupon;

import java.io.Serializable;

/**
 * 优惠券类型
 */
public class Coupon implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 根据优惠券类型取类型名称：1=满减券 2=折扣券 3=兑换券
     */
    public static String getCouponNameByType(Integer couponType) {
        // Null, and any code other than 1, 2 or 3, falls back to the generic name, so for example
        // 4 gives the generic coupon label.
        if (couponType == null) {
            return "优惠券";
        }
        switch (couponType) {
            case 1:
                return "满减券";
            case 2:
                return "折扣券";
            case 3:
                return "兑换券";
            default:
                return "优惠券";
        }
    }
}
